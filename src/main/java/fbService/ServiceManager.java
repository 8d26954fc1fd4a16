/*
 * Declares an empty public class with no fields or methods.
 */
package fbService;

public class ServiceManager {
}
