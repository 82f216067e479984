/*
 * Keeps one shared GameCore engine, built by the constructor, and exposes it through static
 * methods, so the constructor must run before any static call. Screen changes pass through the
 * engine's interstitial screen. Banner and footer painting, sizes and focus are gated by
 * DebugFlags.disabled and GameCore.hasSession(). At startup checkRegistration settles registration
 * and then calls proceedAfterCheck, which chooses the intro, the main screen or a full-screen ad
 * and then loads the next ad. getExitScreen prepares the engine's exit screen and resets
 * GameCore.checkDone so the check can run again.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import ui.ZMMidlet;

final public class AppFacade {
	protected Displayable screen;
	/**
	 * Shared by every static method and assigned only in the constructor, so a second facade
	 * replaces the engine used by all callers.
	 */
	private static GameCore engine;
	protected static ZMMidlet midlet;
	/**
	 * Ensures interstitial.start() is called only for the first showScreen after the class loads;
	 * later calls only retarget the interstitial.
	 */
	private  static boolean firstRun = true;

	public AppFacade(ZMMidlet midlet, Displayable screen) {
		// midlet is static, so this assignment replaces the midlet for every caller, not only this
		// instance.
		this.midlet = midlet;
		this.screen = screen;
		engine = new GameCore(this);
	}
	protected static void buildMenu() {
		midlet.settings.buildMenu();
	}
	public static String getStatusText()    {   return GameCore.statusText.trim();      }
	/**
	 * The requested screen is never shown directly: it becomes the interstitial's target and the
	 * interstitial is shown, with MenuState.seconds reset to 0 beforehand.
	 */
	public static final void showScreen(Displayable next) {
        engine.interstitial.setScreen(next);
        MenuState.seconds = 0;
		engine.showScreen(engine.interstitial);
        if (firstRun) {
            firstRun = false;
            engine.interstitial.start();
        }
    }
	public static final void setBounds(int width, int height, int top, int bottom) 
    { 
        engine.setBounds(width, height, top, bottom); 
    }
	public static final void paintBanner(Graphics g) {
        if (DebugFlags.disabled) {
            return;
        }
        engine.paintBanner(g);
    }
	public static final void paintFooter(Graphics g) 
    {                                                           
        if (DebugFlags.disabled) 
        {
            return;
        }
        engine.paintFooter(g);
    }
	public static final void openBanner() 
    {   
        engine.openBanner();
    }
	/**
	 * Falls back to the default banner image while the engine holds no banner, so layout code gets
	 * a size before any banner has loaded.
	 */
	public static final int getBannerHeight() {
        if (engine.banner != null) {
            return engine.banner.getHeight();
        }
        return GameCore.defaultBanner.getHeight();
    }
	public static final int getBannerWidth()  {  
        if (engine.banner != null) {
            return engine.banner.getWidth();
        }
        return GameCore.defaultBanner.getWidth();
    }

    public static final int getFooterHeight() {
        if (engine.footer != null) {
            return engine.footer.getHeight();
        }
        return GameCore.defaultFooter.getHeight();
    }
	public static final int getFooterWidth()  {  
        if (engine.footer != null) {
            return engine.footer.getWidth();
        }
        return GameCore.defaultFooter.getWidth();
    }
	/**
	 * The h argument is not used: the banner is scaled to w by 35, so resizeBanner(240, 50) yields
	 * a 240x35 image. Nothing happens while no banner is loaded.
	 */
	public static final void resizeBanner(int w, int h) 
    {
        if(engine.banner != null)
        {
            engine.banner = MainCanvas.scaleImage(engine.banner, w, 35);
        }
    }
	/**
	 * As with the banner, the height is fixed at 35 whatever h is passed.
	 */
	public static final void resizeFooter(int w, int h) 
    {
        if(engine.footer!= null)
        {
            engine.footer= MainCanvas.scaleImage(engine.footer, w, 35);
        }
    }
    
    public static final void openFooter() 
    {     
        engine.openFooter();                   
    }
	/**
	 * Reports true only when DebugFlags.disabled is false, a session exists and GameCore reports a
	 * banner.
	 */
	public static final boolean hasBanner()  
    { 
        if (DebugFlags.disabled) 
        { 
            return false; 
        }
        if (GameCore.hasSession()) 
        { 
            return GameCore.hasBanner();  
        } 
        return false; 
    }
	public static final boolean hasFooter()  
    { 
        if (DebugFlags.disabled) 
        { 
            return false; 
        } 
        if (GameCore.hasSession()) 
        { 
            return GameCore.hasFooter(); 
        } 
        return false; 
    }
    /**
     * Licensing here means only that a session exists, and it is forced false while
     * DebugFlags.disabled is set.
     */
    public static final boolean isLicensed()   
    { 
        if (DebugFlags.disabled) 
        { 
            return false; 
        } 
        return GameCore.hasSession();                  
    }
	/**
	 * Without a session the banner is unfocused whatever value is requested, so focus cannot stick
	 * on a banner that is not shown.
	 */
	public static final void setBannerFocused(boolean focused) 
    {
        if (GameCore.hasSession()) 
        { 
            engine.setBannerFocused(focused);
        }       
        else 
        { 
            engine.setBannerFocused(false); 
        }        
    }
	public static final void setFooterFocused(boolean focused) 
    { 
        if (GameCore.hasSession()) 
        { 
            engine.setFooterFocused(focused);                 
        } 
        else 
        { 
            engine.setFooterFocused(false); 
        } 
    }
    public static final boolean isBannerFocused() 
    { 
        if (GameCore.hasSession()) 
        { 
            return engine.isBannerFocused(); 
        } 
        return false; 
    }
	public static final boolean isFooterFocused()
    {
        if (GameCore.hasSession()) 
        { 
            return engine.isFooterFocused(); 
        } 
        return false;  
    }
	/**
	 * Parses the engine's interval string and uses 30 both for zero and for any parse failure. For
	 * example, "45" gives 45, while "0" or "abc" give 30. Negative values are returned unchanged.
	 */
	public static final int getInterval() 
    { 
        try 
        {
            int v = Integer.parseInt(engine.interval);
                                 
            return (v == 0) ? 30 : v;      
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return 30;
        }
    }
	public static final void loadNextAd() 
    { 
        if (DebugFlags.disabled) 
        { 
            return; 
        }
        engine.loadNextAd(); 
    }
	public static final void showFreeApps() 
    {                  
        engine.showFreeApps();
    }
    public static final void showRemoveAds() 
    {                 
        engine.showRemoveAds(); 
    }
    public static void showAbout() 
    {                  
        engine.showAbout(); 
    }
    public static final boolean offersFreeApps()     
    { 
        return engine.offersFreeApps(); 
    }
	public static final boolean offersRemoveAds()    
    { 
        if (DebugFlags.disabled) 
        { 
            return false; 
        }
        return engine.offersRemoveAds(); 
    }
    
    public static final String getFreeAppsLabel()
    {
        return engine.getFreeAppsLabel();
    }
	/**
	 * Sets checkDone first. If the user is not registered, the client is asked with a trailing
	 * "0". A reply of "1" triggers a second request with "1", and a "1" from that marks the form
	 * registered; proceedAfterCheck runs after either outcome of the second request. Any other
	 * first reply shows the registration form, and proceedAfterCheck is not called here.
	 */
	public static final void checkRegistration()    {   
        GameCore.checkDone = true;      
        if (!engine.registrationForm.isRegistered()) {
         System.out.println("Hello isUserRegistered called");
                String response = engine.registrationForm.client.request("test@abc.com", GameCore.statusText, GameCore.secret, Config.appId, "examplestudio", "0");
                System.out.println("Response"+response+" for "+Config.appId);
                if(response.equals("1")){
                    String res = engine.registrationForm.client.request("test@abc.com", GameCore.statusText, GameCore.secret, Config.appId, "examplestudio", "1");
                    if(res.equals("1")){
                        engine.registrationForm.register(true, "test@abc.com", "abc");
                    }
                    proceedAfterCheck();
                }else{
                    ZMMidlet.display.setCurrent(engine.registrationForm);
                }
        } 
        else {
            proceedAfterCheck();
        }
    }
    
    /**
     * When engine.check() succeeds, no screen is chosen here. Otherwise the local flag is false,
     * so the outcome depends on the session. Without a session the intro is shown. With a session,
     * adsMode 0 shows the main screen; any other adsMode tries a full-screen ad and falls back to
     * the main screen when showFullScreenAd returns false.
     */
    static final void proceedAfterCheck() 
    {
        GameCore.checkDone = true;  
        boolean isLicensed = false;
        if (!(isLicensed = engine.check())) 
        {
            if (!isLicensed)
            {
                if(!isLicensed())
                {
                    if(!isLicensed())
                    {
                       engine.showIntro();
                    }
                    else
                    {
                       engine.showMain();
                    }
                }
                else
                {
                    if(DebugFlags.adsMode == 0)  
                    {  
                        engine.showMain(); 
                    }  
                    else  if(!engine.showFullScreenAd())  
                    {  
                        engine.showMain(); 
                    } 
                }
            } 
            else
            {    
                engine.showMain(); 
            } 
        }
        // Runs on every path, including when check() succeeded, so the next ad is always
        // requested.
        engine.loadNextAd();
    }
	/**
	 * Clears checkDone, preselects option index 1 and rebuilds the exit commands. If any step
	 * throws, GameCore is reset and the same exit screen is still returned.
	 */
	public static final Displayable getExitScreen() 
    {   
       try 
       { 
            GameCore.checkDone        = false;
            ExitConfirmCanvas.selectedIndex = 1;
            engine.exitScreen.setCommands();
            
            return engine.exitScreen; 
       } 
       catch (Exception e) 
       { 
            GameCore.reset(); 
            return engine.exitScreen;
       }    
        
    }             
    
    protected static final boolean showFullScreenAd()
    {
        return engine.showFullScreenAd();
    }

	
}
