/*
 * Holds the default 240x400 screen size and copies of ApplicationMidlet's appId and appStore,
 * taken when this class first loads.
 */
package MelnoVio;

public final class Config{
	 public static int screenWidth = 240 ;
	    public static int screenHeight = 400 ;
	 public final static String appStore=ApplicationMidlet.appStore;
	 public final static String appId=ApplicationMidlet.appId;

	 static {
	     int[] obj= {0,2,32,36,40,44,48,52,57,61,66,69,74,76};
	 }
}
