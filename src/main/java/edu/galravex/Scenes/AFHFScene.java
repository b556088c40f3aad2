/*
 * Builds a two-level touch menu of health facilities on one Stage. The first page is a grid of six
 * region buttons, and tapping one turns the stage into a paged list of that region's facility
 * names, whose buttons open a map location through the game's map interface. The constructor
 * creates every listener and style once and then shows the region grid. After that, generate_rhu
 * and loadMain switch pages by rebuilding the stage's actors, and the scroll listeners read the
 * paging fields those builders write. Clicks reach the listeners only after setInputProcessor
 * runs, and draw paints a full-screen texture beneath the stage on each call.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.MapScreen;
import edu.galravex.Screens.xMapScreen;

/**
 * Keeps a single Stage whose actor set is replaced wholesale for each page. The font styles,
 * listeners and background texture are kept across those page swaps until dispose.
 */
public class AFHFScene {
    /**
     * Owning screen, which supplies the asset manager, skins, atlases, sprite batch and map
     * interface, plus the loading flag and scene number that backListener1 writes.
     */
    xMapScreen screen;
    /**
     * Stretches the virtual size AhlamNa.V_WIDTH by AhlamNa.V_HEIGHT to fill the window without
     * keeping the aspect ratio, so actor positions below are in virtual units rather than pixels.
     */
    public Viewport gamePort;
    /**
     * stage holds every actor of whichever page is currently showing; a page switch clears it and
     * adds the new page's actors.
     */
    private Stage stage, stage2;
    /**
     * Created once in the constructor and attached again to the new buttons each time a page is
     * rebuilt. Because they read fields such as page_no, buttons and table2 only when clicked,
     * they always act on the page currently shown.
     */
    ClickListener backListener1, backListener2, scroll_up_listener, scroll_down_listener, map_listener;
    /**
     * One listener per region button; each fills the list page with that region's names and the
     * first map link index of its block.
     */
    ClickListener listener1, listener2, listener3, listener4, listener5, listener6;
   
    /**
     * link_no is first the start index used to name list buttons and later the index parsed from
     * the tapped button. page_no is 1-based and runs from 1 to no_of_pages for the region being
     * listed.
     */
    int link_no, page_no, no_of_pages;
    /**
     * Replaced with new instances each time loadMain or generate_rhu rebuilds a page.
     */
    Image title, background;
    ImageButton btnBack, btnScrollUp, btnScrollDown; 
    /**
     * Buttons of the region currently listed, rebuilt on every region tap; at most eleven of them
     * sit in table2 at a time.
     */
    TextButton[] buttons;
    /**
     * table lays out the region grid, while table2 holds the visible page of up to eleven list
     * buttons.
     */
    Table table, table2;
    /**
     * Six region buttons in the same order as listener1 to listener6.
     */
    ImageButton[] province_button;
    /**
     * Shared by every list button and built once in the constructor from the skin's big font.
     */
    TextButton.TextButtonStyle style;
    /**
     * Used for the region heading on the list page; its font is scaled to 0.75 in the constructor.
     */
    Label.LabelStyle subtitle_style;
    Label subtitle;
    /**
     * Full-screen texture drawn under the stage in draw; it is loaded in the constructor and
     * released in dispose.
     */
    Texture bg;

    /**
     * Display names for one region, in link order. The position in the array plus the region's
     * start index must equal the matching case number in map_listener: these 11 names start at 18,
     * so they cover cases 18 to 28 and fit on one page.
     */
    String[] antique_rhu = {"Barbaza Rural Health Unit", "Belison Rural Health Unit", "Bugasong, Rural Health Unit", 
    "Culasi Rural Health Unit", "Hamtic Rural Health Unit", "Laua-an Rural Health Unit", "Libertad Rural Health Unit", 
    "Pandan Rural Health Unit", "San Jose Rural Health Unit", "Sibalom Rural Health Unit", "Tobias Fornier Rural Health Unit"};

    /**
     * These 18 names take link indices 0 to 17 because listener1 passes start index 0, and they
     * fill two pages of 11 and 7.
     */
    String[] aklan_rhu = {"Altavas Rural Health Unit", "Batan Rural Health Unit", "Buruanga Rural Health Unit", "Kalibo II Rural Health Unit", 
    "Lezo Rural Health Unit", "Libacao Rural Health Unit", "Makato Rural Health Unit", "Malay Rural Health Unit", "Malinao Rural Health Unit", 
    "Numancia Rural Health Unit", "Balete Rural Health Unit", "Banga Rural Health Unit", "Ibajay 1 Rural Health Unit", "Ibajay 2 Rural Health Unit", 
    "Nabas Rural Health Unit", "New Washington Rural Health Unit", "Madalag Rural Health Unit", "Tangalan Rural Health Unit"};

    /**
     * Seventeen names starting at index 29, so they cover cases 29 to 45 and fill two pages of 11
     * and 6.
     */
    String[] capiz_rhu = {"Cuartero Rural Health Unit", "Dao Rural Health Unit", "Dumalag Rural Health Unit", "Dumarao Rural Health Unit", 
    "Ivisan Rural Health Unit", "Jamindan Rural Health Unit", "Maayon Rural Health Unit", "Mambusao Rural Health Unit", "Panay Rural Health Unit", 
    "Panitan Rural Health Unit", "Pilar Rural Health Unit", "Pontevedra Rural Health Unit", "President Roxas Rural Health Unit", 
    "Roxas City Health Office", "Sapi-an Rural Health Unit", "Sigma Rural Health Unit", "Tapaz Rural Health Unit"};

    /**
     * Five names starting at index 46, so they cover cases 46 to 50 and fit on one short page.
     */
    String[] guimaras_rhu = {"Buenavista Rural Health Unit", "Jordan Rural Health Unit", "Nueva Valencia Rural Health Unit", 
    "San Lorenzo Rural Health Unit", "Sibunag Rural Health Unit"};

    /**
     * Eight names starting at index 51, so they cover cases 51 to 58.
     */
    String[] iloilocity_rhu = {"Tanza District Health Center", "Quintin Salas Barangay Health Station", "Lapuz District Health Center", 
    "Baldoza Barangay Health Station", "Mandurriao District Health Center", "Molo District Health Center", 
    "Jaro 1 District Health Center", "Sto. Rosario District Health Center"};

    /**
     * Forty-three names starting at index 59, so this list spans four pages of 11, 11, 11 and 10.
     */
    String[] iloilo_rhu = {"Ajuy Rural Health Unit", "Alimodian Rural Health Unit", "Anilao Rural Health Unit", "Badiangan Rural Health Unit", 
    "Balasan Rural Health Unit", "Banate Rural Health Unit", "Barotac Nuevo Rural Health Unit", "Barotac Viejo Rural Health Unit", 
    "Batad Rural Health Unit", "Bingawan Rural Health Unit", "Cabatuan Rural Health Unit", "Calinog Rural Health Unit",
    "Carles Rural Health Unit", "Concepcion Rural Health Unit", "Dingle Rural Health Unit", "Duenas Rural Health Unit", 
    "Dumangas Rural Health Unit", "Estancia Rural Health Unit", "Guimbal Rural Health Unit", "Igbaras Rural Health Unit",
    "Janiuay Rural Health Unit", "Lambunao Rural Health Unit", "Leganes Rural Health Unit", "Lemery Rural Health Unit", 
    "Leon Rural Health Unit", "Maasin Rural Health Unit", "Miag-ao Rural Health Unit", "Mina Rural Health Unit",
    "New Lucena Rural Health Unit", "Oton Rural Health Unit", "Passi City  Health Office", "PaviaRural Health Unit", 
    "Pototan Rural Health Unit", "San Dionisio Rural Health Unit", "San Enrique Rural Health Unit", "San Joaquin Rural Health Unit", 
    "San Miguel Rural Health Unit", "San Rafael Rural Health Unit", "Santa Barbara Rural Health Unit", "Sara Rural Health Unit", 
    "Tigbauan Rural Health Unit", "Tubungan Rural Health Unit", "Zarraga Rural Health Unit"};

    public AFHFScene(MapScreen screen) {}

    /**
     * Builds the viewport and stage, then all listeners, then the shared styles and texture, and
     * finally shows the region grid. loadMain has to come last because it attaches backListener1
     * and listener1 to listener6 and reads the skins, and those references would still be null if
     * it ran earlier.
     */
    public AFHFScene(xMapScreen mapScreen) {
        screen = mapScreen;
        gamePort = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());
        // Draws with the game's shared batch. A Stage given an external batch does not own it, so
        // stage.dispose leaves that batch for its owner to free.
        stage = new Stage(gamePort, screen.game.batch);
        
        // Leaves this scene entirely. It swaps the screen's asset sets from this scene's to the
        // main menu's, disposes the scene, then raises the screen's loading flag and sets its
        // scene number to 0.
        backListener1 = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                screen.unloadAFHFAssets();
                screen.loadMainMenuAssets();
                // Goes through the screen's afhfScene field rather than this, so it disposes
                // whatever instance that field holds.
                screen.afhfScene.dispose();
                screen.isLoading = true;
                screen.sceneNo = 0;
            }
        };
        
        // Returns from a region list to the region grid. The clear comes first because loadMain
        // only adds actors, and without it the grid would be stacked over the list.
        backListener2 = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                stage.getActors().clear();
                loadMain();
            }
        };

        // Shows the previous page. page_no is lowered before the loop so the range covers the new
        // page: from page 2 it becomes 1, and indices 0 to 10 are added back. Pages below the last
        // are always full, so every index in this range exists.
        scroll_up_listener = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                if (page_no > 1) {
                    page_no--;
                    // Table.clear removes the old rows and also resets the table's alignment and
                    // padding, which is why top().pad(20) is applied again.
                    table2.clear();
                    table2.top().pad(20);
                    for (int i = (page_no - 1) * 11; i < page_no*11; i++) {
                        try {
                            table2.add(buttons[i]).width(800);
                        } catch (Exception e) {
                            // Leaves the listener at once; page_no has already been lowered above.
                            return;
                        }
                        // One button per row, so a page is a single column of up to eleven names.
                        table2.row();
                    }
                }
            }
        };

        // Shows the next page by adding indices page_no*11 up to but excluding (page_no+1)*11, and
        // only then raises page_no. For example, with 18 names on page 1 it adds indices 11 to 17,
        // index 18 throws, and the loop stops. page_no then becomes 2, equal to no_of_pages, so
        // later taps do nothing.
        scroll_down_listener = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                if (page_no < no_of_pages) {
                    table2.clear();
                    table2.top().pad(20);
                    for (int i = page_no * 11; i < (page_no + 1)*11; i++) {
                        try {
                            table2.add(buttons[i]).width(800);
                        } catch (Exception e) {
                            // Indexing past the end of buttons marks a short last page; break
                            // keeps the rows already added and lets page_no++ below still run.
                            break;
                        }
                        table2.row();
                    }
                    page_no++;
                }
            }
        };

        // Opens the facility tied to the tapped button. One listener is shared by all list
        // buttons, so it reads the index from the button's name. For example, the third Antique
        // button (position 2, start 18) is named "20" and reaches case 20.
        map_listener = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                // getListenerActor returns the button this listener is attached to, not the inner
                // label that may have received the touch, so getName yields the number set in
                // generate_rhu.
                link_no = Integer.parseInt(((TextButton) event.getListenerActor()).getName());
                // Each case passes one fixed location string to the screen's map interface. The
                // cases run in the order of the region blocks: Aklan 0 to 17, Antique 18 to 28,
                // Capiz 29 to 45, Guimaras 46 to 50, Iloilo City 51 to 58, then the last list from
                // 59.
                switch(link_no) {
                    case 0: // "Altavas Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Altavas+Rural+Health+Unit+and+Birthing+Center/@11.5389679,122.4841658,17z/data=!3m1!4b1!4m6!3m5!1s0x33a586faf4df9f7f:0x64fd6a4cd463dd1c!8m2!3d11.5389627!4d122.4867407!16s%2Fg%2F11bzvyh762?hl=en&entry=ttu&g_ep=EgoyMDI1MDcyMS4wIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 1: // "Batan Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Batan+Rural+Health+Unit/@11.5863343,122.4929301,17z/data=!3m1!4b1!4m6!3m5!1s0x33a585f06b639637:0x62af08b300c4678!8m2!3d11.5863343!4d122.495505!16s%2Fg%2F11bzv_4_3t?entry=ttu&g_ep=EgoyMDI1MDcyMS4wIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 2: // "Buruanga Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Buruanga+Municipal+Health+Office+and+Birthing+Facility/@11.8437147,121.8862376,17z/data=!3m1!4b1!4m6!3m5!1s0x33a5472674819a35:0x28b25edefdd7e1fe!8m2!3d11.8437147!4d121.8888125!16s%2Fg%2F11bzs0ph8b?entry=ttu&g_ep=EgoyMDI1MDcyMS4wIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 3: // "Kalibo II Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Rural+Health+Unit+-+Linabuan+Norte/@11.6670154,122.3496076,17z/data=!3m1!4b1!4m6!3m5!1s0x33a577fc22ad82bb:0xf68e81e2b9222c41!8m2!3d11.6670154!4d122.3521825!16s%2Fg%2F11g8k0ks24?entry=ttu&g_ep=EgoyMDI1MDcyMS4wIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 4: // "Lezo Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Lezo+Rural+Health+Unit/@11.6665955,122.3260267,17z/data=!3m1!4b1!4m6!3m5!1s0x33a57700397c4793:0x458196c5c440b690!8m2!3d11.6665955!4d122.3286016!16s%2Fg%2F11vk6j4ycw?entry=ttu&g_ep=EgoyMDI1MDcyMS4wIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 5: // "Libacao Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/@11.4817472,122.304703,3a,75y,17.99h,90t/data=!3m7!1e1!3m5!1st2--NVgYlbgUSU1_9hZP9w!2e0!6shttps:%2F%2Fstreetviewpixels-pa.googleapis.com%2Fv1%2Fthumbnail%3Fcb_client%3Dmaps_sv.tactile%26w%3D900%26h%3D600%26pitch%3D0%26panoid%3Dt2--NVgYlbgUSU1_9hZP9w%26yaw%3D17.98643!7i16384!8i8192?entry=ttu&g_ep=EgoyMDI1MDcyMS4wIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 6: // "Makato Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Makato+Rural+Health+Unit/@11.7007998,122.276807,127m/data=!3m1!1e3!4m6!3m5!1s0x33a5772fff3489cb:0x686648b185c585dc!8m2!3d11.7009298!4d122.276624!16s%2Fg%2F11bzvzclx6?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 7: // "Malay Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Malay+Municipal+Health+Office/@11.9008698,121.9114688,127m/data=!3m1!1e3!4m10!1m2!2m1!1sMalay+Rural+Health+Unit!3m6!1s0x33a53f3a11a91931:0x671f60f0ce6f6c00!8m2!3d11.9009062!4d121.9113529!15sChdNYWxheSBSdXJhbCBIZWFsdGggVW5pdJIBGHB1YmxpY19oZWFsdGhfZGVwYXJ0bWVudOABAA!16s%2Fg%2F11b6nccqlb?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 8: // "Malinao Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Malinao+RHU/@11.6452986,122.3036838,127m/data=!3m1!1e3!4m10!1m2!2m1!1sMalinao+Rural+Health+Unit,+Malinao+Aklan!3m6!1s0x33a579bff3a4bee3:0x2a410da6c73ac24e!8m2!3d11.6453751!4d122.303537!15sCihNYWxpbmFvIFJ1cmFsIEhlYWx0aCBVbml0LCBNYWxpbmFvIEFrbGFukgERaGVhbHRoX2NvbnN1bHRhbnTgAQA!16s%2Fg%2F11sc08sfmw?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 9: // "Numancia Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Numancia+Rural+Health+Unit/@11.7035556,122.3289549,127m/data=!3m1!1e3!4m6!3m5!1s0x33a5779bce1f54a7:0xec985c7cfd16649e!8m2!3d11.7036202!4d122.3287758!16s%2Fg%2F11n6q4sp53?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 10: // "Balete Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/RHU+BALETE/@11.5548683,122.3793717,127m/data=!3m1!1e3!4m10!1m2!2m1!1sBalete+Rural+Health+Unit,+Balete,+Aklan!3m6!1s0x33a581c0eff44dff:0x433b9cacc51aa883!8m2!3d11.554953!4d122.379135!15sCidCYWxldGUgUnVyYWwgSGVhbHRoIFVuaXQsIEJhbGV0ZSwgQWtsYW6SARNnb3Zlcm5tZW50X2hvc3BpdGFs4AEA!16s%2Fg%2F11hbszty_s?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 11: // "Banga Rural Health Unit": 
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Banga+Health+Center/@11.6399106,122.3328691,127m/data=!3m1!1e3!4m6!3m5!1s0x33a57841e8978867:0x8d8ec966234c67eb!8m2!3d11.6398895!4d122.3326725!16s%2Fg%2F1tdpznn_?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 12: // "Ibajay 1 Rural Health Unit":   
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/IBAJAY+PRIMARY+CARE+FACILITY+1/@11.7677498,122.1744042,127m/data=!3m1!1e3!4m10!1m2!2m1!1s+Ibajay+1+Rural+Health+Unit!3m6!1s0x33a56dff4d7deb4d:0xb0b64e6be010f77f!8m2!3d11.7677155!4d122.1742456!15sChpJYmFqYXkgMSBSdXJhbCBIZWFsdGggVW5pdJIBDm1lZGljYWxfY2VudGVy4AEA!16s%2Fg%2F11c5b0xs5g?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 13: // "Ibajay 2 Rural Health Unit":   
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Rural+Health+Unit+II/@11.8220425,122.1618575,127m/data=!3m1!1e3!4m10!1m2!2m1!1s+Ibajay+II+Rural+Health+Unit!3m6!1s0x33a56d68fcad4a69:0xb248377ef24442f0!8m2!3d11.8219968!4d122.1617097!15sChtJYmFqYXkgSUkgUnVyYWwgSGVhbHRoIFVuaXSSAQ1lc3RhYmxpc2htZW504AEA!16s%2Fg%2F11dzt62q63?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 14: //  "Nabas Rural Health Unit" 
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Nabas+Rural+Health+Unit+Maternity+Clinic/@11.8257378,122.0941765,127m/data=!3m1!1e3!4m6!3m5!1s0x33a56c9a89e39fb5:0x73471a2e1cf4e86c!8m2!3d11.8257623!4d122.094097!16s%2Fg%2F11g6mc660q?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");  
                        break;
                    case 15: // "New Washington Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/New+Washington+Rural+Health+Unit/@11.6422284,122.4125368,131m/data=!3m1!1e3!4m6!3m5!1s0x33a58325314dd609:0xa8d49d117ea37a1c!8m2!3d11.6422329!4d122.4123394!16s%2Fg%2F11bzvzkx62?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 16: // "Madalag Rural Health Unit":    
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Madalag+Rural+Health+Unit/@11.5256426,122.3082293,127m/data=!3m1!1e3!4m6!3m5!1s0x33a57e3506ce92ed:0x23f79aa5dbbd12e6!8m2!3d11.5256385!4d122.3080692!16s%2Fg%2F11g8nz5rc8?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 17: // "Tangalan Rural Health Unit":    
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Tangalan+RHU/@11.7773038,122.2610011,127m/data=!3m1!1e3!4m6!3m5!1s0x33a573895764313b:0x38ca5ac5c3ec5221!8m2!3d11.7772824!4d122.2609016!16s%2Fg%2F11c42ngv35?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 18: // "Barbaza Rural Health Unit":    
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Barbaza+RHU/@11.1953767,122.037532,127m/data=!3m1!1e3!4m10!1m2!2m1!1sBarbaza+Rural+Health+Unit!3m6!1s0x33afbf92206c7697:0x7931cc915eaed271!8m2!3d11.1953901!4d122.0372821!15sChlCYXJiYXphIFJ1cmFsIEhlYWx0aCBVbml0kgEXY29tbXVuaXR5X2hlYWx0aF9jZW50ZXLgAQA!16s%2Fg%2F11gh6g398k?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 19: // "Belison Rural Health Unit":    
                        screen.game.mapInterface.showMap
                        ("https://www.google.com/maps/place/Rural+Health+Unit/@10.8380491,121.9590009,127m/data=!3m1!1e3!4m6!3m5!1s0x33ae35d829918181:0x9c814337fe4930fe!8m2!3d10.8381427!4d121.9587994!16s%2Fg%2F1w0p34_k?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 20: // "Bugasong, Rural Health Unit":    
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Bugasong+Medicare+Community+Hospital/@11.0226516,122.0541186,127m/data=!3m1!1e3!4m10!1m2!2m1!1sBugasong+Rural+Health+Unit+!3m6!1s0x33afb7435f5a628d:0x8e2e42fb69283b1d!8m2!3d11.0226798!4d122.0542633!15sChpCdWdhc29uZyBSdXJhbCBIZWFsdGggVW5pdJIBCGhvc3BpdGFs4AEA!16s%2Fg%2F1hc1p0c47?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 21: // "Culasi Rural Health Unit": 
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Culasi+Rural+Health+Unit/@11.4260419,122.0549887,127m/data=!3m1!1e3!4m6!3m5!1s0x33af8c4eceacb185:0xab8d2d88628d660d!8m2!3d11.4260393!4d122.0549377!16s%2Fg%2F11csq25cdv?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 22: // "Hamtic Rural Health Unit":    
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Rural+Health+Center/@10.6416703,121.9775077,127m/data=!3m1!1e3!4m6!3m5!1s0x33ae3f8508cc29b7:0xc094357f1f5b67!8m2!3d10.6417375!4d121.9775089!16s%2Fg%2F11j7vt38hd?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");  
                        break;
                    case 23: // "Laua-an Rural Health Unit":    
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Laua-an+Rural+Health+Unit/@11.1411943,122.0439123,127m/data=!3m1!1e3!4m6!3m5!1s0x33afb975f654c61b:0x846a4cae5518031b!8m2!3d11.1413179!4d122.043925!16s%2Fg%2F11hfby4nm9?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 24: // "Libertad Rural Health Unit":    
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Libertad+Rural+Health+Unit/@11.7802793,121.9587409,127m/data=!3m1!1e3!4m6!3m5!1s0x33a5423aaaaaaaab:0x7e326fdbb7a751db!8m2!3d11.7802927!4d121.958687!16s%2Fg%2F11bzvzkw2p?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");  
                        break;
                    case 25: // "Pandan Rural Health Unit":    
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Pandan+Primary+Care+Facility+(+Rural+Health+Unit)/@11.7207852,122.094664,127m/data=!3m1!1e3!4m6!3m5!1s0x33a56edb30e49837:0xc7f2da160eb20c2b!8m2!3d11.7208989!4d122.0945718!16s%2Fg%2F11bzvvx18_?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 26: // "San Jose Rural Health Unit":    
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/San+Jose+Rural+Health+Unit+1/@10.7472935,121.9415162,127m/data=!3m1!1e3!4m6!3m5!1s0x33ae39bffb438381:0x846ce734a12efe!8m2!3d10.7473051!4d121.9413501!16s%2Fg%2F11lgk7g4hj?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 27: // "Sibalom Rural Health Unit":    
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Sibalom+Municipal+Birthing+Clinic/@10.7894385,122.0180509,127m/data=!3m1!1e3!4m10!1m2!2m1!1sSibalom+Rural+Health+Unit!3m6!1s0x33ae484ad3ad60c3:0x82dec47a4f9aa53d!8m2!3d10.7895574!4d122.0179387!15sChlTaWJhbG9tIFJ1cmFsIEhlYWx0aCBVbml0kgENZXN0YWJsaXNobWVudOABAA!16s%2Fg%2F11c52jfmpt?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");  
                        break;
                    case 28: // "Tobias Fornier Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/TOBIAS+FORNIER+BIRTHING+FACILITY/@10.5158423,121.9454751,127m/data=!3m1!1e3!4m10!1m2!2m1!1sTobias+Fornier+Rural+Health+Unit!3m6!1s0x33ae138238bad9a3:0xcb6beead94af1e0f!8m2!3d10.5157664!4d121.9454788!15sCiBUb2JpYXMgRm9ybmllciBSdXJhbCBIZWFsdGggVW5pdJIBDm1lZGljYWxfY2xpbmlj4AEA!16s%2Fg%2F11thk4qjpm?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 29: // "Cuartero Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Cuartero+Rural+Health+Unit/@11.3405911,122.669095,127m/data=!3m1!1e3!4m6!3m5!1s0x33af67cc513f2797:0x8a5ebe23b7be301!8m2!3d11.3406694!4d122.6693407!16s%2Fg%2F11hzwf3ncn?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 30: // "Dao Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/DAO+RURAL+HEALTH+UNIT/@11.3940712,122.6861454,127m/data=!3m1!1e3!4m6!3m5!1s0x33af61a971aa235d:0xb582f4837602bb14!8m2!3d11.3941036!4d122.6865056!16s%2Fg%2F11f5v9nj8t?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 31: // "Dumalag Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Dumalag+Rural+Health+Unit+Drug+Testing+Laboratory/@11.3003332,122.6170709,127m/data=!3m1!1e3!4m10!1m2!2m1!1sDumalag+Rural+Health+Unit!3m6!1s0x33af6f4ff1d3996b:0xfda2be5a373af7a9!8m2!3d11.300427!4d122.617121!15sChlEdW1hbGFnIFJ1cmFsIEhlYWx0aCBVbml04AEA!16s%2Fg%2F1hc3jp71y?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 32: // "Dumarao Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Dumarao+Rural+Health+Unit+and+Birthing+Facility/@11.2629708,122.6866223,127m/data=!3m1!1e3!4m6!3m5!1s0x33af69b2d4d00cfb:0xc0d4c27d29b514da!8m2!3d11.2630228!4d122.6867781!16s%2Fg%2F11f03xsrpt?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 33: // "Ivisan Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Ivisan+Rural+Health+Unit/@11.5211916,122.6933107,127m/data=!3m1!1e3!4m6!3m5!1s0x33a58b6af103aa4d:0xe4919622e0e3dfc5!8m2!3d11.5212761!4d122.6936274!16s%2Fg%2F1hd_gsn5q?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 34: // "Jamindan Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Jamindan+Rural+Health+Unit/@11.3990545,122.3823773,127m/data=!3m1!1e3!4m6!3m5!1s0x33af78ea768e2697:0xcc67dec85b377e7b!8m2!3d11.3991337!4d122.3825955!16s%2Fg%2F11bzv_q5s5?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 35: // "Maayon Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Maayon+Rural+Health+Unit/@11.3866372,122.7817462,127m/data=!3m1!1e3!4m6!3m5!1s0x33af5e945ebe1329:0xac0ef3e961bf0aa0!8m2!3d11.3867685!4d122.7819165!16s%2Fg%2F11c1n7rybn?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 36: // "Mambusao Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Rural+Health+Unit/@11.4292934,122.5969798,127m/data=!3m1!1e3!4m6!3m5!1s0x33af63b3af21e665:0xca6c19cf8eeb1f74!8m2!3d11.4293698!4d122.597207!16s%2Fg%2F1hf331btd?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 37: // "Panay Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Pan-ay+Municipal+Hall/@11.5555213,122.793166,127m/data=!3m1!1e3!4m9!1m2!2m1!1sPanay+RHU,+Panay+Capiz!3m5!1s0x33a5f3c58e1ad60d:0xeae8ce45c5dd3d43!8m2!3d11.5556386!4d122.7933088!16s%2Fg%2F11r9976n6?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 38: // "Panitan Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/PANITAN+RURAL+HEALTH+UNIT/@11.4628691,122.7684432,127m/data=!3m1!1e3!4m6!3m5!1s0x33a5f59c7d98287b:0x7f536a19425e3b4e!8m2!3d11.4629611!4d122.7685662!16s%2Fg%2F11gdp_ly6r?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 39: // "Pilar Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Pilar+Rural+Health+Unit/@11.488115,122.9970587,127m/data=!3m1!1e3!4m6!3m5!1s0x33a5ff007e5e69ff:0x63c664f95f438bca!8m2!3d11.488062!4d122.997408!16s%2Fg%2F11wm_ms87c?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 40: // "Pontevedra Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Pontevedra+Health+Unit+%26+Birthing+Facility/@11.4785205,122.8324876,127m/data=!3m1!1e3!4m6!3m5!1s0x33a5f7ee51d09d2f:0x42959ae365648356!8m2!3d11.4785727!4d122.8326429!16s%2Fg%2F11gy3hf6ph?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 41: // "President Roxas Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/President+Roxas+RHU/@11.4260233,122.9209277,127m/data=!3m1!1e3!4m6!3m5!1s0x33af57e42eddb48f:0x67df3ffd8a2a94cc!8m2!3d11.4261115!4d122.9210731!16s%2Fg%2F11kypk7541?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 42: // "Roxas City Health Office"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Roxas+City+Health+Office/@11.5853468,122.754463,127m/data=!3m1!1e3!4m6!3m5!1s0x33a5f2f183baaaab:0x551fd74bf610fc76!8m2!3d11.585357!4d122.7546159!16s%2Fg%2F11tgg7nn1z?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 43: // "Sapi-an Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Sapi-An+Rural+Health+Unit/@11.5019802,122.5937425,127m/data=!3m1!1e3!4m6!3m5!1s0x33a589afffffffff:0x3c169f09337cba77!8m2!3d11.5019953!4d122.593828!16s%2Fg%2F11bzx2bdsx?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 44: //"Sigma Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Sigma+Rural+Health+Unit/@11.4397119,122.6953516,127m/data=!3m1!1e3!4m6!3m5!1s0x33af601555555555:0xe0c0868d6f8410e!8m2!3d11.4397974!4d122.695547!16s%2Fg%2F11bzvyh8pr?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 45: // "Tapaz Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/TAPAZ+MUNCIPAL+HEALTH+OFFICE/@11.2601315,122.5373419,127m/data=!3m1!1e3!4m10!1m2!2m1!1sTapaz+Rural+Health+Unit,+Tapaz,+Capiz!3m6!1s0x33af6e1fdfb9aebf:0xb061a8a7595cc7e5!8m2!3d11.2601424!4d122.537438!15sCiVUYXBheiBSdXJhbCBIZWFsdGggVW5pdCwgVGFwYXosIENhcGl6kgEXY29tbXVuaXR5X2hlYWx0aF9jZW50ZXLgAQA!16s%2Fg%2F11f3f7_l1l?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 46: // "Buenavista Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Buenavista+Rural+Health+Unit/@10.6978607,122.6474546,127m/data=!3m1!1e3!4m6!3m5!1s0x33aee719b52eb361:0x20b19c608a53890b!8m2!3d10.6978696!4d122.647198!16s%2Fg%2F11fqh4yrfn?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 47: // "Jordan Rural Health Unit"
                        screen.game.mapInterface.showMap("http://google.com/maps/place/Jordan+Rural+Health+Unit/@10.6616012,122.5912051,127m/data=!3m1!1e3!4m6!3m5!1s0x33aeef0dab618177:0x11f158a2ac609e65!8m2!3d10.6616448!4d122.5911103!16s%2Fg%2F11cst03cv5?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 48: // "Nueva Valencia Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Rural+Health+Unit/@10.526395,122.539186,127m/data=!3m1!1e3!4m6!3m5!1s0x33ae92a9ba0131bb:0xa0120ff70ce2beac!8m2!3d10.5264613!4d122.5389972!16s%2Fg%2F11bz_0qkpj?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 49: // "San Lorenzo Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/San+Lorenzo+RHU/@10.5930276,122.6900507,127m/data=!3m1!1e3!4m10!1m2!2m1!1sSan+Lorenzo+Rural+Health+Unit,+Guimaras!3m6!1s0x33aeebe979fd18b5:0x7b790a59f79ac2d2!8m2!3d10.5930609!4d122.6897995!15sCidTYW4gTG9yZW56byBSdXJhbCBIZWFsdGggVW5pdCwgR3VpbWFyYXOSARFnb3Zlcm5tZW50X29mZmljZeABAA!16s%2Fg%2F11fqh56qs7?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 50: // "Sibunag Rural Health Unit"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Sibunag+Rural+Health+Unit/@10.5042594,122.6313083,127m/data=!3m1!1e3!4m6!3m5!1s0x33ae9500004ac27f:0xd305b6890e87fb47!8m2!3d10.5042437!4d122.6311194!16s%2Fg%2F11vsfdhpt4?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 51: // "Tanza District Health Center"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/City+Proper+District+Health+Center/@10.6934457,122.5584916,127m/data=!3m1!1e3!4m6!3m5!1s0x33aee55dc300796d:0x10d21c5c80146435!8m2!3d10.6935033!4d122.5582995!16s%2Fg%2F11csbtm5gm?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 52: // "Quintin Salas Barangay Health Station"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Brgy.+Quintin+Salas+Health+Center/@10.7402058,122.5615338,127m/data=!3m1!1e3!4m6!3m5!1s0x33aee55d281ecdb9:0x81f34461512fee26!8m2!3d10.7402415!4d122.5613133!16s%2Fg%2F11q4gp49np?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 53: // "Lapuz District Health Center"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Mansaya-Lapuz+Barangay+Health+Center/@10.6986975,122.5833728,127m/data=!3m1!1e3!4m10!1m2!2m1!1sLapuz+District+Health+Center!3m6!1s0x33aee5001a30f265:0x212beabe5b53121e!8m2!3d10.6986385!4d122.5831602!15sChxMYXB1eiBEaXN0cmljdCBIZWFsdGggQ2VudGVykgEXY29tbXVuaXR5X2hlYWx0aF9jZW50ZXLgAQA!16s%2Fg%2F11w20wn66y?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 54: // "Baldoza Barangay Health Station"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Baldoza+Health+Center+Lying-In+Clinic/@10.7136688,122.578982,127m/data=!3m1!1e3!4m10!1m2!2m1!1sBaldoza+Barangay+Health+Station!3m6!1s0x33aee508ecc9abbf:0x1ef30037f9a9b348!8m2!3d10.7136366!4d122.5787306!15sCh9CYWxkb3phIEJhcmFuZ2F5IEhlYWx0aCBTdGF0aW9ukgEXbG9jYWxfZ292ZXJubWVudF9vZmZpY2XgAQA!16s%2Fg%2F11c5xmsnt_?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 55: // "Mandurriao District Health Center"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Mandurriao+Health+Center/@10.7167437,122.5365572,127m/data=!3m1!1e3!4m6!3m5!1s0x33aefaccdb41bb01:0xabee43f05bab6b53!8m2!3d10.7168446!4d122.5362873!16s%2Fg%2F11f53_w13l?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 56: // "Molo District Health Center"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Molo+District+Health+Center/@10.6961478,122.5441865,127m/data=!3m1!1e3!4m6!3m5!1s0x33aee5516df036a3:0xc8139eefcfc2bfc1!8m2!3d10.6962025!4d122.5440452!16s%2Fg%2F11csrv32br?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 57: // "Jaro 1 District Health Center"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Jaro+I+Health+Center+Iloilo+City+Health+Office/@10.7254645,122.5579563,127m/data=!3m1!1e3!4m10!1m2!2m1!1sJaro+1+District+Health+Center!3m6!1s0x33aee5205ad730e7:0x2004c4efb2a7a389!8m2!3d10.72544!4d122.5577163!15sCh1KYXJvIDEgRGlzdHJpY3QgSGVhbHRoIENlbnRlcpIBF2NvbW11bml0eV9oZWFsdGhfY2VudGVy4AEA!16s%2Fg%2F11csqt78x0?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D"); 
                        break;
                    case 58: // "Sto. Rosario District Health Center"
                        screen.game.mapInterface.showMap("https://www.google.com/maps/place/Sto+Rosario+Health+Center/@10.6894035,122.5779483,127m/data=!3m1!1e3!4m6!3m5!1s0x33aee57ebc44f8ed:0xe87e1bc8e19240a5!8m2!3d10.6894428!4d122.5778035!16s%2Fg%2F11csb1lpwr?entry=ttu&g_ep=EgoyMDI1MDMxOS4yIKXMDSoASAFQAw%3D%3D");
                        break;
                    case 59: // "Ajuy Rural Health Unit"
                        screen.game.mapInterface.showMap("");
                        break;
                    // An index with no case lands here, and the tap has no effect.
                    default:
                        break;
                }
            }
        };
        // Each region listener passes its array, the array's length, the heading text and the
        // first link index of its block. The start indices 0, 18, 29, 46, 51 and 59 are running
        // totals of the array lengths 18, 11, 17, 5 and 8 in that order.
        listener1 = new ClickListener() {
                @Override public void clicked(InputEvent event, float x, float y) {
                    generate_rhu(aklan_rhu.length, aklan_rhu, "AKLAN", 0);
                }
        };

        listener2 = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                generate_rhu(antique_rhu.length, antique_rhu, "ANTIQUE", 18);
            }
        };

        listener3 = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                generate_rhu(capiz_rhu.length, capiz_rhu, "CAPIZ", 29);
            }
        };

        listener4 = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                generate_rhu(guimaras_rhu.length, guimaras_rhu, "GUIMARAS", 46);
             }
        };

        listener5 = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
               generate_rhu(iloilocity_rhu.length, iloilocity_rhu, "ILOILO CITY", 51);
             }
        };

        listener6 = new ClickListener() {
            @Override public void clicked(InputEvent event, float x, float y) {
                generate_rhu(iloilo_rhu.length, iloilo_rhu, "ILOILO RPOVINCE", 59);
            }
        };
       
        // One style for every list button: the skin's big font in chartreuse, turning red and
        // switching to the "button-down" drawable while pressed.
        style = new TextButton.TextButtonStyle();
        style.font = screen.manager.get(screen.skin).getFont("font-big");
        style.fontColor = Color.CHARTREUSE;
        style.downFontColor = Color.RED;
        style.up = screen.manager.get(screen.skin).getDrawable("button");
        style.down = screen.manager.get(screen.skin).getDrawable("button-down");

        // Heading style, which draws the region name in black.
        subtitle_style = new Label.LabelStyle();
        subtitle_style.font = screen.manager.get(screen.skin).getFont("font-big");
        subtitle_style.fontColor = Color.BLACK;
        // setScale changes the BitmapFont's data in place. Skin.getFont returns the one font
        // registered under that name, so the 0.75 scale also applies to style.font and to every
        // other user of "font-big" from this skin.
        subtitle_style.font.getData().setScale(0.75f);

        // Loaded directly from internal files rather than through the asset manager, so this scene
        // frees it itself in dispose.
        bg = new Texture(Gdx.files.internal("sprites/background.png"));

        // The region grid is the first page shown.
        loadMain();
    }
    /**
     * Advances mahla by the frame time; the stage is advanced separately in draw.
     */
    public void update(float delta) {
        screen.mahla.update(delta);
    }

    /**
     * Paints in layers: first the full-screen texture and mahla inside one batch begin and end
     * pair, then the stage. The batch has to be ended before stage.draw, which begins and ends the
     * same batch itself.
     */
    public void draw() {
        screen.game.batch.begin();
        screen.game.batch.draw(bg, 0, 0, 1080, 1920);
        screen.mahla.draw(screen.game.batch);
        screen.game.batch.end();
        // With no argument, act uses the frame's delta time capped at 1/30 of a second, then runs
        // the actors' actions before they are drawn.
        stage.act(); 
        stage.draw();
    }

    /**
     * Until this runs the stage receives no touches, so none of the listeners above fire.
     */
    public void setInputProcessor() {
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Replaces the stage's actors with the list page of one region: a background image, a heading,
     * back and scroll arrows, and the first page of up to eleven facility buttons. It makes new
     * actors and a new buttons array each time and resets paging to page 1. start_index must be
     * the first case number of this region's block in map_listener.
     */
    private void generate_rhu(int no_of_rhu, String[] rhu_list, String sub_title, int start_index) {
        background = new Image(screen.skin8.getDrawable("Facilities"));
        background.setSize(1080, 1920);
        background.setPosition(0, 0);
        
        subtitle = new Label(sub_title, subtitle_style);
        // Centers the heading horizontally and places it 150 units below the top of the 1920-tall
        // background.
        subtitle.setPosition((background.getWidth() - subtitle.getWidth()) / 2, background.getHeight() - subtitle.getHeight() - 150);

        btnBack = new ImageButton(new TextureRegionDrawable(screen.manager.get(screen.buttons_atlas).findRegion("back_button")));
        // backListener2 rather than backListener1, so this back button returns to the region grid
        // instead of leaving the scene.
        btnBack.addListener(backListener2);
        btnBack.setSize(100, 100);
        // Top-right corner, 50 units in from both edges.
        btnBack.setPosition(1080 - btnBack.getWidth() - 50, 1920 - btnBack.getHeight() - 50);
        
        btnScrollUp = new ImageButton(screen.skin8.getDrawable("Uparrow for facilities"), screen.skin8.getDrawable("Uparrow for facilities"));
        btnScrollUp.setSize(100, 100);
        btnScrollUp.addListener(scroll_up_listener);
        // The up arrow sits 140 units below the heading; the down arrow below is fixed at y 180,
        // so the list fits between them.
        btnScrollUp.setPosition((background.getWidth() - btnScrollUp.getWidth()) / 2, subtitle.getY() - 140);

        btnScrollDown = new ImageButton(screen.skin8.getDrawable("Downarrow for facilities"), screen.skin8.getDrawable("Downarrow for facilities"));
        btnScrollDown.setSize(100, 100);
        btnScrollDown.addListener(scroll_down_listener);
        btnScrollDown.setPosition((background.getWidth() - btnScrollDown.getWidth()) / 2, 180);

        link_no = start_index;
        // Ceiling division by the page size of eleven. For example, 18 names give 18/11 = 1 with
        // remainder 7, so 2 pages; 5 names give 0 with remainder 5, so 1 page; 11 names give
        // exactly 1.
        no_of_pages =  no_of_rhu / 11;
        if (no_of_rhu % 11 != 0) no_of_pages++;
        page_no = 1;
        // Sized to the region's count, so the page loops detect a short page by indexing past its
        // end.
        buttons = new TextButton[no_of_rhu];
        // each button's name holds its global map link index
        for (int x = 0; x < buttons.length; x++) {
            // The name is a plain decimal string so that map_listener can turn it back into a case
            // number with Integer.parseInt.
            buttons[x] = new TextButton(rhu_list[x], style);
            buttons[x].setName("" + (link_no + x));
            buttons[x].addListener(map_listener);
        }
        table2 = new Table();
        table2.top().pad(20);
        // Fills the first page. For a region with fewer than eleven names, such as the five
        // Guimaras entries, index 5 throws and the break ends the page early.
        for (int x = 0; x < 11; x++) {
            try {
                table2.add(buttons[x]).width(800);
            } catch (Exception e) {
                break;
            }
            table2.row();
        }

        // Places the list near the top of the layout, taking its x from the table's current width.
        table2.setPosition((background.getWidth() - table2.getWidth()) / 2, 1540);

        // Clears the previous page before adding the new one. Actors draw in the order they are
        // added, so the background goes first and sits beneath the rest.
        stage.getActors().clear();
        stage.addActor(background);
        stage.addActor(btnScrollUp);
        stage.addActor(btnScrollDown);
        stage.addActor(subtitle);
        stage.addActor(btnBack);
        stage.addActor(table2);
    }
    
    /**
     * Builds the region grid on top of whatever actors the stage already has. The constructor
     * calls it on an empty stage, and backListener2 clears the stage before calling it.
     */
    private void loadMain() {
        title = new Image(screen.manager.get(screen.afhf_atlas).findRegion("AFHF text"));
        // Centers the title horizontally and pins its top edge to the top of the 1920-tall layout.
        title.setPosition((1080 - title.getWidth()) / 2, 1920 - title.getHeight());
        stage.addActor(title);
              
        btnBack = new ImageButton(new TextureRegionDrawable(screen.manager.get(screen.buttons_atlas).findRegion("back_button")));
        // On this page the back button uses backListener1, which leaves the scene rather than
        // changing page.
        btnBack.addListener(backListener1);
        btnBack.setPosition(1080 - btnBack.getWidth() - 50, 1920 - btnBack.getHeight() - 50);
        stage.addActor(btnBack); 
              
        // New buttons are made on each call. Button i gets listener i+1, which ties each drawable
        // to its region's array and start index.
        province_button = new ImageButton[6];
        
        province_button[0] = new ImageButton(screen.skin8.getDrawable("Aklan"));
        province_button[1] = new ImageButton(screen.skin8.getDrawable("Antique")); 
        province_button[2] = new ImageButton(screen.skin8.getDrawable("Capiz")); 
        province_button[3] = new ImageButton(screen.skin8.getDrawable("Guimaras")); 
        province_button[4] = new ImageButton(screen.skin8.getDrawable("Iloilo City")); 
        province_button[5] = new ImageButton(screen.skin8.getDrawable("Iloilo Province")); 
        
        province_button[0].addListener(listener1);
        province_button[1].addListener(listener2);
        province_button[2].addListener(listener3);
        province_button[3].addListener(listener4);
        province_button[4].addListener(listener5);
        province_button[5].addListener(listener6);
      
        // Two columns and three rows, filled left to right in the same order as the link blocks.
        table = new Table();
        table.top().padTop(20);
        table.add(province_button[0]);
        table.add(province_button[1]);    
        table.row();
        table.add(province_button[2]);
        table.add(province_button[3]);     
        table.row();
        table.add(province_button[4]);
        table.add(province_button[5]);         
        // Centered horizontally from the table's current width, with its top area at y 1500.
        table.setPosition((1080 - table.getWidth()) / 2, 1500);    
        stage.addActor(table); 
    }
    /**
     * Frees the texture and the stage this scene created. The shared batch and the skin assets are
     * not disposed here; backListener1 has the screen unload this scene's assets.
     */
    public void dispose() {
        bg.dispose();
        stage.dispose();
    }
}
