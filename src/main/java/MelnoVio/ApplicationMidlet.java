/*
 * Runs the game's MIDlet lifecycle, showing the splash, menu or game screen according to the
 * static ScreenNo, and also runs an in-app store and a rate prompt. The constructor builds the
 * screens and then calls initPaymentAPI, which requests data for the ids in productIds and starts
 * restoring saved purchases. The payment callbacks productDataReceived and purchaseCompleted fill
 * productStore and ask for a store redraw through requestRender, which runs a StoreRenderTask on
 * its own thread. Purchases that arrive before markPurchaseReady are held in pendingPurchase, and
 * later ones go straight to handlePurchase. The rate prompt counts calls to checkRateMe in a
 * one-byte record and asks for a rating on the fifth call.
 */
package MelnoVio;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Localization;
import unnamed.PaymentException;
import unnamed.PaymentListener;
import unnamed.PaymentManager;
import unnamed.ProductData;
import unnamed.PurchaseData;
import unnamed.RateMeManager;

public class ApplicationMidlet
    extends MIDlet implements
    CommandListener, ItemCommandListener, PaymentListener {

    static String appId = "";
    static String appStore = "";
    private SplashScreen splashScreen;
    private ImageUtil imageHelper;
    private MenuScreen menuScreen;
    GameCanvas gameScreen;
    /**
     * Chooses the screen that startApp and resumeScreen show: 0 is the splash, 1 the menu and 2
     * the game. StartMenuScreen, showGame and resumeGame set it.
     */
    public static int ScreenNo = 0;
    public static ApplicationMidlet Jigsaw;
    private Command backCommand;
    private Form storeForm;
    public static final int numProducts = 2;
    /**
     * productItems, buyCommands and productIds share indexes, so the buy command at index i
     * purchases productIds[i].
     */
    private StringItem[] productItems = new StringItem[numProducts];
    private Command[] buyCommands = new Command[numProducts];
    private RecordStoreManager productStore = null;
    private PaymentManager paymentSupport;
    private PurchaseData pendingPurchase = null;
    private boolean purchaseReady = false;
    private Alert installAlert;
    /**
     * requestRender sets this flag, and only clearRenderPending clears it, so no second
     * StoreRenderTask starts until that clear happens.
     */
    private boolean renderPending = false;
    private Display display;
    private static String contentNo = "";
    private static String commentUrl = "";
    public static Command RATEME_NOW;
    public static Command RATEME_LATER;
    public static Command RATEME_CANCEL;
    private Localization localStrings;
    private Form rateForm = null;
    private RateMeManager rateController = null;
    /**
     * initPaymentAPI fills these with the two IAP ids, and buildStoreForm parses each one back to
     * an int for packLabel, so they must stay numeric.
     */
    private static String[] productIds = new String[numProducts];
    public static final int IAPId1 = 1228115;
    public static final int IAPId2 = 1228116;

    public ApplicationMidlet() {
        System.out.println("vavas"+IAPId1);
        appId = getAppProperty("App-ID");
        appStore = getAppProperty("App-Store");
        contentNo = getAppProperty("contentNo");
        System.out.println("contentNo" + contentNo);
        // Built from the contentNo app property and opened when RATEME_NOW is chosen.
        commentUrl = "http://store.ovi.com/content/"
            + contentNo + "/comments" + "/add";

        Jigsaw = this;
        splashScreen = new SplashScreen(this);
        imageHelper = new ImageUtil(this);
        menuScreen = new MenuScreen(this);
        gameScreen = new GameCanvas(this);
        
     // Failures in initPaymentAPI are only printed, so the rate-prompt setup below still runs.
     try{
        	
        	initPaymentAPI();
        }catch(Exception e){
        	System.out.println("Exception "+e);
        }

        localStrings = Localization.getInstance(null);
        RATEME_NOW = new Command(localStrings.getString("RATE_ME_NOW"), Command.OK, 2);
        RATEME_LATER = new Command(localStrings.getString("RATE_ME_LATER"), Command.CANCEL, 3);
        RATEME_CANCEL = new Command(localStrings.getString("RATE_ME_CANCEL"), Command.CANCEL, 4);
        rateController = new RateMeManager(this);
        rateForm = new Form(localStrings.getString("APP_NAME"));
        rateForm.setCommandListener(this);
        StringItem s = new StringItem(localStrings.getString("LABEL"), localStrings.getString("CONTENT"));
        rateForm.append(s);
        rateController.show(rateForm);
    }

    protected void destroyApp(boolean unconditional) {
    }
   
    public void openUrl(String link)
    	{
    	System.out.println("oepn URL"+link);
    	try{ 
    	platformRequest(link);
    	}catch(Exception e){
    		
    	}
    	
    }
    /**
     * Closes the MIDlet.
     */
    final void exitApp() {
        destroyApp(false);
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    public void StartMenuScreen() {
        ApplicationMidlet.ScreenNo = 1;
        Display d = Display.getDisplay(this);
        d.setCurrent(menuScreen);
    }

    final void showGame() {
        ApplicationMidlet.ScreenNo = 2;
        gameScreen.startGame();
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    private void resumeGame() {
        ApplicationMidlet.ScreenNo = 2;
        gameScreen.startGame();
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    /**
     * Makes the game canvas current before adding the credits; handlePurchase calls showGame right
     * after this.
     */
    private void showGameWithCredits(int x) {
        Display.getDisplay(this).setCurrent(gameScreen);
        gameScreen.addCredits(x);
    }

    protected final void resumeScreen() {
        // Any ScreenNo other than 1 or 2 falls back to the splash screen, which is shown here
        // without the setActive(true) call that startApp makes.
        if (ScreenNo == 1) {
            StartMenuScreen();
        } else if (ScreenNo == 2) {
            resumeGame();
        } else {

            Display d = Display.getDisplay(this);
            d.setCurrent(splashScreen);
        }
    }

    public void constructorMainApp() {
    }

    public void startApp() {
        if (ApplicationMidlet.ScreenNo == 0) {
            splashScreen.setActive(true);
            Display.getDisplay(this).setCurrent(splashScreen);
        } else if (ApplicationMidlet.ScreenNo == 1) {
            StartMenuScreen();
        } else if (ApplicationMidlet.ScreenNo == 2) {
            resumeGame();
        }
    }

    public void showShop() {
        setdisplay();
        showStoreForm();
    }

    public void commandAction(Command c, Displayable s) {
        if (c == backCommand) { 
        	StartMenuScreen();
        }
        if (c == RATEME_NOW) {
            rateController.dismiss();
            boolean platformRequest = false;
            try {
                platformRequest = platformRequest(commentUrl);
                // Storing 6 ends the prompt for good, because checkRateMe returns early once the
                // stored count reaches 6.
                saveRateCount(6);
                // platformRequest returns true when the MIDlet must exit before the link can open,
                // so the app is destroyed in that case and only paused otherwise.
                if (!platformRequest) {
                    notifyPaused();
                } else {
                    notifyDestroyed();
                }
            } catch (Exception e) {
                // If the request throws, the count is not saved, and an error alert shows for 3000
                // ms before returning to rateForm.
                Alert alert = new Alert(localStrings.getString("RATE_ERROR_TITLE"));
                alert.setString(localStrings.getString("RATE_ERROR_MESSAGE"));
                alert.setType(AlertType.ERROR);
                alert.setTimeout(3000);
                Display.getDisplay(this).setCurrent(alert, rateForm);
            }
        } else if (c == RATEME_LATER || c == RATEME_CANCEL) {
            rateController.dismiss();
        }
    }

    public void productDataReceived(ProductData products[]) {
        // Merges products into productStore by id: an unknown id gets a new entry, and a known id
        // only has its data replaced, so repeated callbacks add no duplicate entries.
        for (int i = 0; i < products.length; i++) {
            ProductData product = products[i];
            System.out.println("Product Data Received  - -  - - " + products[i].getTitle() + "  " + products[i].getProductId() + "  " + products[i].getDescription());
            ProductEntry entry = productStore.getItem(product.getProductId());
            if (entry == null) {
                entry = new ProductEntry();
                entry.productId = product.getProductId();
                entry.productData = product;
                productStore.addItem(entry);
            } else {
                entry.productData = product;
            }
        }
        requestRender("productDataReceived");
    }

    public void purchaseCompleted(PurchaseData purchase) {
        // Until markPurchaseReady runs, only the latest purchase is kept, and it overwrites any
        // earlier pending one.
        if (!purchaseReady) {
            pendingPurchase = purchase;
        } else {
            handlePurchase(purchase);
        }
    }

    public void handlePurchase(PurchaseData purchase) {
        // Only statuses 0 and 2 grant the pack; any other status only triggers a redraw.
        if (purchase.getStatus() == 0
            || purchase.getStatus() == 2) {
            String sku = purchase.getProductId();
            int previousQuantity = productStore.getPurchaseCount(sku);
            new RecordSaveThread(productStore, sku, previousQuantity, null).start();
            int productId=0;
            // A non-numeric SKU becomes 0, which addPackCredits ignores, so no credits are added.
            try{
            productId=Integer.parseInt(sku);
            }catch(Exception e)
            {
            	productId=0;
            }
            addPackCredits(productId);
            GameCanvas.clearPurchase();
            showGame();
        }
        requestRender("handlePurchase");
    }

    public void requestRender(String reason) {
        if (renderPending) {
            return;
        }
        renderPending = true;
        new Thread(new StoreRenderTask(this)).start();
    }

    private synchronized void buildStoreForm() {
        // Synchronized and rebuilt from an empty form each time, so buttons from a previous build
        // never remain.
        storeForm.deleteAll();
        ProductEntry entry;
        String productId;
        for (int i = 0; i < numProducts; i++) {
            productId = productIds[i];
            entry = productStore.getItem(productId);
            // Products with no received data are left off the form, so before productDataReceived
            // runs the form holds only the back command.
            if (!(entry == null || entry.productData == null)) {
                String pack=packLabel(Integer.parseInt(productId));
                productItems[i] = new StringItem(
                    null, pack, 
                    StringItem.BUTTON);
                // Each build creates new Command objects, and commandAction(Command, Item) matches
                // them by reference, so only commands from the latest build start a purchase.
                buyCommands[i] = new Command(
                    "Buy Item " + i, 
                    Command.ITEM, 1);
                productItems[i].setDefaultCommand(buyCommands[i]);
                productItems[i].setItemCommandListener(this);
                productItems[i].setLayout(StringItem.LAYOUT_CENTER | StringItem.LAYOUT_EXPAND);
                storeForm.append(productItems[i]);
            }
        }
        // The old back command is removed before a new one is added, so repeated builds leave
        // exactly one on the form.
        if (backCommand != null) {
            storeForm.removeCommand(backCommand);
        }
        backCommand = new Command("BACK ", Command.BACK, 1);
        storeForm.setCommandListener(this);
        storeForm.addCommand(backCommand);
    }

    public void commandAction(Command c, Item item) {
        for (int i = 0; i < buyCommands.length; i++) {
            if (c == buyCommands[i]) {
                String productId = productIds[i];
                new PurchaseThread(
                    this,
                    productId).start();
            }
        }
    }
    public String packLabel(int pack){

		// For example, IAPId1 (1228115) gives "Buy : 5 Undo Pack"; any id not listed gets the 10
		// Power Pack label.
		switch(pack){
		case IAPId1:
			return "Buy : 5 Undo Pack";
		
		case IAPId2:
			return "Buy : 10 Undo Pack";
		
		case 1223313:
			return "Buy : 10 Power Pack";
		
		case 1223317:
			return "Buy : 20 Power Pack";
		
		case 1223319:
			return "Buy : 50 Power Pack";
		
		default:
			return "Buy : 10 Power Pack";
		}
	}
	
	public void addPackCredits(int pack){
		
		// The credit amount comes from the id: IAPId2 (1228116) shows the game with 10 credits
		// added, while an unknown id such as 0 leaves the display and credits unchanged.
		switch(pack){
		case IAPId1:
			showGameWithCredits(5);
			break;
		case IAPId2:
			showGameWithCredits(10);
			break;
		case 1223313:
			showGameWithCredits(10);
			break;
		case 1223317:
			showGameWithCredits(20);
			break;
		case 1223319:
			showGameWithCredits(40);
			break;
		default:
			break;
		}
	}

    public void initPaymentAPI() {
        try {
            storeForm = new Form("Buy Powers :");
            productStore = new RecordStoreManager("NIAPExampleMIDlet");
            paymentSupport = new PaymentManager(this);
            paymentSupport.setListener(this);
            // When payments are unsupported, the alert is shown and the method returns before
            // requesting product data or restoring saved purchases.
            if (!paymentSupport.isSupported()) {
                showMissingComponentAlert();
                return;
            } else {
                if (productIds[0] == null || productIds[1] == null
                    || productIds[2] == null || productIds[3] == null || productIds[4] == null) {

                    productIds[0] = String.valueOf(IAPId1);
                    productIds[1] = String.valueOf(IAPId2);
                }
            }
        } catch (PaymentException e) {
            System.out.println("Exception in start NIAP - - -- " + e);
        }

        try {
            // Asks for both products' data, which arrives through productDataReceived, then loads
            // saved records on a separate thread with PurchaseRestoreTask as its follow-up.
            paymentSupport.requestProductData(productIds);
            new RecordLoadThread(
                productStore, new PurchaseRestoreTask(this)).start();
        } catch (PaymentException e) {
            e.printStackTrace();
        }
    }

    public void showStoreForm() {
        setdisplay();
        // The store form is made current first, so when payments are unsupported the alert appears
        // over it.
        display.setCurrent(storeForm);
        if (!paymentSupport.isSupported()) {
            showMissingComponentAlert();
            return;
        }
    }

    private void showMissingComponentAlert() {
        installAlert = new Alert(
            "Missing component",
            "You need to install Nokia In App Payment support to use this application!",
            null, AlertType.CONFIRMATION);
        Command installCommand = new Command("Install", Command.OK, 1);
        Command exitCommand = new Command("Exit", Command.CANCEL, 2);

        installAlert.addCommand(installCommand);
        installAlert.addCommand(exitCommand);
        // FOREVER keeps the alert up until Install or Exit is chosen, and InstallAlertListener
        // handles both commands.
        installAlert.setTimeout(Alert.FOREVER);
        installAlert.setCommandListener(new InstallAlertListener(this,
            installCommand, exitCommand));
        setdisplay();
        display.setCurrent(installAlert);
    }

    public void setdisplay() {
        // showStoreForm and showMissingComponentAlert call this before they use display.
        display = Display.getDisplay(this);
    }

    public void checkRateMe() {
        // The count is the first byte of the Rate2048 record, or 0 when there is none. For
        // example, a stored 4 becomes 5 and shows the prompt; the next call stores 6, and after
        // that the method returns at once.
        int rateCount = 0;
        byte[] rate = HelpScreen.readRecord("Rate2048");
        if (rate != null) {
            rateCount = rate[0];
        }
        if (rateCount >= 6) {
            return;
        }

        saveRateCount(++rateCount);
        if (rateCount == 5) {
            Alert alert = new Alert(localStrings.getString("RATE_ME_TITLE"));
            alert.setString(localStrings.getString("RATE_ME_MESSAGE"));
            alert.setCommandListener(this);
            alert.addCommand(RATEME_NOW);
            alert.addCommand(RATEME_CANCEL);
            alert.setTimeout(Alert.FOREVER);
            rateController.show(alert);
        }
    }

    private static void saveRateCount(int count) {
        byte[] data = new byte[1];
        // A single byte holds the counts 0 to 6 used here.
        data[0] = (byte) count;
        // The store keeps a single record holding the count
        String recordStoreId = "Rate2048";
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(recordStoreId, true);
            // An existing record is cleared by deleting and recreating the store, so the new count
            // becomes the only record that readRecord returns.
            if (recordStore.getNumRecords() != 0) {
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore(recordStoreId);
                recordStore = RecordStore.openRecordStore(recordStoreId, true);
            }
            recordStore.addRecord(data, 0, data.length);
            recordStore.closeRecordStore();
        } catch (RecordStoreException er) {
            // On a store error the store is deleted, so the next checkRateMe reads no record and
            // starts counting again from 0.
            try {
                RecordStore.deleteRecordStore(recordStoreId);
            } catch (RecordStoreException err) {
            }
        }
    }

    /**
     * These static helpers give the render, restore and purchase tasks access to private state:
     * clearRenderPending lets requestRender start again, and markPurchaseReady sends later
     * purchases straight to handlePurchase.
     */
    static void rebuildStore(ApplicationMidlet midlet) {
        midlet.buildStoreForm();
    }

    static boolean clearRenderPending(ApplicationMidlet midlet, boolean value) {
        return midlet.renderPending = false;
    }

    static PaymentManager getPaymentSupport(ApplicationMidlet midlet) {
        return midlet.paymentSupport;
    }

    static boolean markPurchaseReady(ApplicationMidlet midlet, boolean value) {
        return midlet.purchaseReady = true;
    }

    static PurchaseData getPendingPurchase(ApplicationMidlet midlet) {
        return midlet.pendingPurchase;
    }
}
