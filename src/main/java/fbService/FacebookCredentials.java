/*
 * Plain holder of Facebook profile fields, all starting empty, plus a preset security key.
 */
package fbService;

public class FacebookCredentials {
	public String facebookID = "";
	public String facebookName = "";
	public String facebookFirstName = "";
	public String facebookPhotoUrl = "";
	public String profileUrl = "";
	public String facebookNormalPhotoUrl = "";
	
	public String securityKey = "YOUR_SECURITY_KEY";
}
