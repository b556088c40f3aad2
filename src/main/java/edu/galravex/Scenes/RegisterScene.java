/*
 * Runs a four-page registration form on a libGDX stage, with a short dialogue around it shown
 * through the start screen's bubble and Mahla sprite. The owning StartScreen calls update each
 * frame to step the sceneNo state machine (greeting, prompt, form, thanks or error message), and
 * calls draw to render either the bubble or the title and stage. Back and Next swap form pages in
 * and out by regNo. Submit checks the fields and copies them into both player and playerLocal
 * before moving to the thanks stage. Back to main hands control to the start screen's login scene,
 * and dispose frees the sounds, skin and stage created here.
 */
package edu.galravex.Scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import edu.galravex.AhlamNa;
import edu.galravex.Screens.StartScreen;
import edu.galravex.Sprites.Mahla;
import edu.galravex.Tools.Player;
import edu.galravex.Tools.PlayerLocal;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Creates its own Skin, Stage and four sounds, which dispose releases. The batch, sprite, bubble,
 * atlases and screen.skin come from the StartScreen passed in.
 */
public class RegisterScene implements Disposable {

    /**
     * Created only when Submit passes every check, so it is null until the first successful
     * submit. It receives the same values as player, including the language.
     */
    public PlayerLocal playerLocal;
    String greeting = "First, let's get to know you better.";
    StartScreen screen;
    SpriteBatch sb;
    public Viewport viewport;
    public Stage stage;
    /**
     * Filled in place by a successful submit. The same instance is reused, so a later submit
     * overwrites the earlier values.
     */
    public Player player;
    /**
     * regStart plays on leaving the greeting, regEnd on a successful submit and regEmpty when a
     * required field is blank. dispose releases all four.
     */
    Sound regStart, regEnd, regEmpty, knowbetter;

    Skin skin;
    ImageButton btnBackToMain;
    Image background;

    Label lblTitle;
    TextField txtLName, txtFName, txtMName, txtNick, txtDayDoB, txtContactNo, txtEmail, txtPassword;
    TextField txtProvince, txtMunicipality, txtCity, txtSchool;
    /**
     * sbDayDoB has no items until the month box fires a change. After that it holds "1" to "29",
     * "30" or "31".
     */
    SelectBox<String> sbSex, sbMonthDoB, sbDayDoB, sbYearDoB;

    TextButton btnBack, btnNext, btnSubmit;

    /**
     * Holds the two region boxes with exactly one checked. The text of the checked box becomes
     * player.region.
     */
    ButtonGroup<CheckBox> regionGroup;
    CheckBox chkLanguage0, chkLanguage1;
    ButtonGroup<CheckBox> languageGroup;
    /**
     * The four form pages. Only the page matching regNo is kept on the stage: table is page 1 and
     * table4 is page 4.
     */
    Table table, table2, table3, table4;

    /**
     * regNo is the form page shown (1 to 4). sceneNo selects the dialogue stage: -1 greeting, 0
     * prompt, 1 form on screen, 2 thanks after submit, 3 error message waiting to return to the
     * form.
     */
    int regNo, sceneNo;
    /**
     * Seconds accumulated after the bubble reports done. Each waiting dialogue stage advances once
     * this exceeds 3.
     */
    float pauseTime;

    public RegisterScene(final StartScreen screen){
        this.screen = screen;
        this.sb = this.screen.game.batch;

        // The stage works in the fixed virtual size and stretches it to the window. It shares the
        // game's batch with sb, so draw must end sb before the stage draws.
        viewport = new StretchViewport(AhlamNa.V_WIDTH, AhlamNa.V_HEIGHT, new OrthographicCamera());
        stage = new Stage(viewport, screen.game.batch);
        player = new Player();

        //Sounds
        regStart = Gdx.audio.newSound(Gdx.files.internal("sounds/audio_regstart.mp3"));
        regEnd = Gdx.audio.newSound(Gdx.files.internal("sounds/audio_regend.mp3"));
        regEmpty = Gdx.audio.newSound(Gdx.files.internal("sounds/audio_regempty.mp3"));
        knowbetter = Gdx.audio.newSound(Gdx.files.internal("sounds/audio_knowbetter.mp3"));

        //Assets
        skin = new Skin(Gdx.files.internal("skins/glassy/glassy-ui.json"));
        // These scales are set on the skin's shared font objects, so they affect every widget that
        // uses these fonts.
        skin.getFont("font-big").getData().setScale(0.6f);
        skin.getFont("font").getData().setScale(1.5f);

        //Listeners
        ClickListener saveListener = new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y) {

                // Every field except school must be non-blank. sbDayDoB only gets items when the
                // month box fires a change. update selects February before the form is first
                // shown, so getSelected is not null here. regionGroup always has exactly one box
                // checked, so getChecked is not null.
                if(!txtFName.getText().trim().equals("") &&
                        !txtLName.getText().trim().equals("") &&
                        !txtMName.getText().trim().equals("") &&
                        !txtNick.getText().trim().equals("") &&
                        !sbDayDoB.getSelected().trim().equals("") &&
                        !sbMonthDoB.getSelected().trim().equals("") &&
                        !sbYearDoB.getSelected().trim().equals("") &&
                        !sbSex.getSelected().trim().equals("") &&
                        !txtContactNo.getText().trim().equals("") &&
                        !regionGroup.getChecked().getText().toString().trim().equals("") &&
                        !txtProvince.getText().trim().equals("") &&
                        !txtMunicipality.getText().trim().equals("") &&
                        !txtCity.getText().trim().equals("") &&
                        !txtEmail.getText().trim().equals("")){

                    //check if contact no is correct
                    if(txtContactNo.getText().length() < 11){
                        // txtContactNo accepts only digits and at most 11 of them, so the length
                        // test passes only for exactly 11 digits. For example, 10 digits lands
                        // here.
                        screen.bubble.bubbleText("Please provide a correct mobile phone number.");
                        screen.mahla.setCurrState(Mahla.State.TALK1);
                        sceneNo = 3;
                    }else{

                        //Check e-mail if formatted properly
                        String regex = "^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^-]+(?:\\.[a-zA-Z0-9_!#$%&'*+/=?`{|}~^-]+)*@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*$";
                        Pattern pattern = Pattern.compile(regex);
                        // The email is trimmed here and when stored, so surrounding spaces do not
                        // fail the match.
                        Matcher matcher = pattern.matcher(txtEmail.getText().trim());
                        if(!matcher.matches()){
                            screen.bubble.bubbleText("Please provide a correct email address.");
                            screen.mahla.setCurrState(Mahla.State.TALK1);
                            sceneNo = 3;
                        }else{

                            // The location is requested before the latitude and longitude are read
                            // below for both records.
                            screen.game.mapInterface.getUserLocation();

                            // languageGroup keeps one of its two boxes checked, so the language is
                            // 1 when Filipino is checked and 0 when English is.
                            if(chkLanguage1.isChecked()){
                                player.language = 1;
                            }else{
                                player.language = 0;
                            }

                            // Text fields are copied untrimmed, so leading or trailing spaces that
                            // passed the blank check are kept. School may be empty because it is
                            // not checked above.
                            player.first_name 		= txtFName.getText();
                            player.last_name 		= txtLName.getText();
                            player.middle_name 		= txtMName.getText();
                            player.nick_name 		= txtNick.getText();
                            player.birthDay 		= sbDayDoB.getSelected();
                            player.birthDayMonth 	= sbMonthDoB.getSelected();
                            player.birthDayYear 	= sbYearDoB.getSelected();
                            player.sex 				= sbSex.getSelected();
                            player.contactNo 		= txtContactNo.getText();
                            player.email 			= txtEmail.getText().trim();
                            player.region 			= regionGroup.getChecked().getText().toString();
                            player.province			= txtProvince.getText();
                            player.municipality		= txtMunicipality.getText();
                            player.city				= txtCity.getText();
                            player.regloc_lat		= screen.game.mapInterface.getLatitude();
                            player.regloc_lng		= screen.game.mapInterface.getLongitude();
                            player.school			= txtSchool.getText();
                            player.completedHeads 	= false;

                            // A new PlayerLocal is created on each successful submit. The language
                            // is copied from player so the two records agree.
                            playerLocal = new PlayerLocal();
                            playerLocal.first_name 		= txtFName.getText();
                            playerLocal.last_name 		= txtLName.getText();
                            playerLocal.middle_name 	= txtMName.getText();
                            playerLocal.nick_name 		= txtNick.getText();
                            playerLocal.birthDay 		= sbDayDoB.getSelected();
                            playerLocal.birthDayMonth 	= sbMonthDoB.getSelected();
                            playerLocal.birthDayYear 	= sbYearDoB.getSelected();
                            playerLocal.sex 			= sbSex.getSelected();
                            playerLocal.contactNo 		= txtContactNo.getText();
                            playerLocal.email 			= txtEmail.getText().trim();
                            playerLocal.region 			= regionGroup.getChecked().getText().toString();
                            playerLocal.province		= txtProvince.getText();
                            playerLocal.municipality	= txtMunicipality.getText();
                            playerLocal.city			= txtCity.getText();
                            playerLocal.regloc_lat		= screen.game.mapInterface.getLatitude();
                            playerLocal.regloc_lng		= screen.game.mapInterface.getLongitude();
                            playerLocal.language		= player.language;
                            playerLocal.school			= txtSchool.getText();
                            playerLocal.completedHeads 	= false;

                            screen.mahla.setCurrState(Mahla.State.TALK1);
                            // sceneNo 2 makes update show the thanks message and then hand over to
                            // the disclaimer.
                            sceneNo = 2;
                            regEnd.play();
                        }
                    }

                }else{
                    // Reached when any required field is blank. The message stays until update's
                    // sceneNo 3 branch returns to the form.
                    screen.bubble.bubbleText("Some fields are empty. Please review the registration form.");
                    screen.mahla.setCurrState(Mahla.State.TALK1);
                    sceneNo = 3;
                    regEmpty.play();
                }

            }
        };

        // Page navigation for Back and Next, told apart by actor name. Removals are queued as
        // stage actions, so they happen on the next stage.act, while additions take effect at
        // once. btnBackToMain is on the stage only on page 1 and btnBack only from page 2 on.
        // Reaching page 4 swaps btnNext for btnSubmit, and leaving it swaps them back.
        ClickListener pageListener = new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y) {

                TextButton btn = (TextButton)event.getListenerActor();
                // btnSubmit is named "submit" but carries only saveListener, so only "back" and
                // "next" arrive here.
                if(btn.getName().equals("back")){

                    // On page 1 btnBack is off the stage, so regNo 1 needs no branch.
                    if(regNo == 2){
                        //Back to Table
                        stage.addAction(Actions.removeActor(table2));
                        stage.addActor(table);
                        stage.addAction(Actions.removeActor(btnBack));
                        stage.addActor(btnBackToMain);
                        regNo = 1;
                    }else if(regNo == 3){
                        //Back to Table2
                        stage.addAction(Actions.removeActor(table3));
                        stage.addActor(table2);
                        regNo = 2;
                    }else if(regNo == 4){
                        stage.addAction(Actions.removeActor(table4));
                        stage.addActor(table3);
                        stage.addAction(Actions.removeActor(btnSubmit));
                        stage.addActor(btnNext);
                        regNo = 3;
                    }

                    // Makes the whole stage root transparent at once, then fades it in over half a
                    // second, so the new page appears with a fade.
                    stage.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(.5f)));
                }

                if(btn.getName().equals("next")){

                    if(regNo != 0){

                        if(regNo == 1){
                            //From Table to Table2
                            stage.addAction(Actions.removeActor(table));
                            stage.addAction(Actions.removeActor(btnBackToMain));
                            stage.addActor(table2);
                            stage.addActor(btnBack);
                            regNo = 2;
                        }else if(regNo == 2){
                            //From Table2 to Table3
                            stage.addAction(Actions.removeActor(table2));
                            stage.addActor(table3);
                            regNo = 3;
                        }else if(regNo == 3){
                            //From Table3 to Table4
                            stage.addAction(Actions.removeActor(table3));
                            stage.addActor(table4);
                            stage.addAction(Actions.removeActor(btnNext));
                            stage.addActor(btnSubmit);
                            regNo = 4;
                        }

                        stage.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(.5f)));
                    }

                }

            }
        };
        // Refills the day box whenever the month changes. The seven 31-day months get 31 entries,
        // April, June, September and November get 30, and February always gets 29 whatever the
        // year. Each refill selects "1", so a chosen day resets when the month changes. For
        // example, picking "April" gives "1" to "30" with "1" selected.
        ChangeListener dobListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(sbMonthDoB.getSelected() != null){
                    switch(sbMonthDoB.getSelected()){
                        case "January":
                        case "March":
                        case "May":
                        case "July":
                        case "August":
                        case "October":
                        case "December":
                            //31 days
                            String days[] = new String[31];
                            for(int i=0; i<31; i++){
                                days[i] = "" + (i+1);
                            }
                            sbDayDoB.setItems(days);
                            sbDayDoB.setSelectedIndex(0);
                            break;
                        case "April":
                        case "June":
                        case "September":
                        case "November":
                            //30 days
                            String days2[] = new String[30];
                            for(int i=0; i<30; i++){
                                days2[i] = "" + (i+1);
                            }
                            sbDayDoB.setItems(days2);
                            sbDayDoB.setSelectedIndex(0);
                            break;
                        case "February":
                            //29 days
                            String days3[] = new String[29];
                            for(int i=0; i<29; i++){
                                days3[i] = "" + (i+1);
                            }
                            sbDayDoB.setItems(days3);
                            sbDayDoB.setSelectedIndex(0);
                            break;
                        // Months come only from the fixed twelve-item list, so the box itself
                        // never selects a value that reaches default.
                        default:
                            break;
                    }
                }

            }
        };

        // Back to main. btnBackToMain is on the stage only on page 1, which is why regNo is set to
        // 1 without swapping tables. It returns Mahla to y 0, restores the login greeting,
        // switches the start screen to its sceneNo 1 and resets this scene so it replays its
        // greeting next time.
        ClickListener backListener = new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y) {

                //Back to Start Screen
                screen.mahla.setY(0);
                screen.mahla.setCurrState(Mahla.State.IDLE);
                screen.bubble.bubbleText(screen.login.greetings);
                screen.bubble.endTalk();
                screen.sceneNo = 1;
                screen.login.sceneNo = 0;
                regNo = 1;
                sceneNo = -1;
                pauseTime = 0f;

            }
        };


        btnBackToMain = new ImageButton(new TextureRegionDrawable(screen.buttons.findRegion("back_button")));
        btnBackToMain.addListener(backListener);
        btnBackToMain.setPosition(1080 - btnBackToMain.getWidth() - 30, 1920 - btnBackToMain.getHeight() - 30);
        stage.addActor(btnBackToMain);


        // Covers the full 1080 by 1920 virtual area. sb draws it in draw; it is not part of the
        // stage.
        background = new Image(screen.bg_atlas.findRegion("3"));
        background.setSize(1080, 1920);
        background.setPosition(0, 0);

        // The title uses screen.skin and is not added to the stage. draw calls act and draw on it
        // directly while sceneNo is 1.
        lblTitle = new Label("Registration", screen.skin, "big");
        lblTitle.setPosition((1080-lblTitle.getWidth())/2, 1920 - lblTitle.getHeight() - 50);
        lblTitle.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(.5f)));

        // lbl_style and txt_style both take the skin's single "font" object, so the scale set last
        // in this constructor (2f) is the one in effect for it.
        Label.LabelStyle lbl_style = new Label.LabelStyle();
        lbl_style.font = skin.getFont("font");
        lbl_style.font.getData().setScale(3f);
        lbl_style.fontColor = Color.BLACK;
        Label lblLName = new Label("Last Name:", lbl_style);
        Label lblFName = new Label("First Name:", lbl_style);
        Label lblMName = new Label("Middle Name:", lbl_style);
        Label lblNick = new Label("Nickname:", lbl_style);
        Label lblDoB = new Label("Birth Date:", lbl_style);
        Label lblSex = new Label("Sex:", lbl_style);
        Label lblContactNo = new Label("Contact No.:", lbl_style);
        Label lblEmail = new Label("Email:", lbl_style);
        Label lblRegion = new Label("Region:", lbl_style);
        Label lblProvince = new Label("Province:", lbl_style);
        Label lblMunicipality = new Label("Municipality:", lbl_style);
        Label lblCity = new Label("City:", lbl_style);
        Label lblLanguage = new Label("Select Language:", lbl_style);
        Label lblSchool = new Label("School: ", lbl_style);

        TextField.TextFieldStyle txt_style = new TextField.TextFieldStyle();
        txt_style.font = skin.getFont("font");
        txt_style.font.getData().setScale(2f);

        //txtLName
        txtLName = new TextField("", skin);
        txtLName.setMaxLength(100);

        txtFName = new TextField("", skin);
        txtFName.setMaxLength(100);

        txtMName = new TextField("", skin);
        txtMName.setMaxLength(100);

        txtNick = new TextField("", skin);
        txtNick.setMaxLength(100);

        txtDayDoB = new TextField("", skin);
        txtDayDoB.setMaxLength(2);
        // The filter tests each typed character alone, so only digits are accepted. With max
        // length 2 the field holds at most two digits.
        txtDayDoB.setTextFieldFilter((textField, c) -> Character.toString(c).matches("^[0-9]"));

        txtContactNo = new TextField("", skin);
        // Max length 11 plus the digit filter caps the field at 11 digits, matching saveListener's
        // length test.
        txtContactNo.setMaxLength(11);
        txtContactNo.setTextFieldFilter((textField, c) -> Character.toString(c).matches("^[0-9]"));

        txtEmail = new TextField("", skin);
        txtEmail.setMaxLength(100);

        txtPassword = new TextField("", skin);
        txtPassword.setPasswordCharacter('*');
        txtPassword.setMaxLength(100);

        txtProvince = new TextField("", skin);
        txtProvince.setMaxLength(50);

        txtMunicipality = new TextField("", skin);
        txtMunicipality.setMaxLength(50);

        txtCity = new TextField("", skin);
        txtCity.setMaxLength(50);

        txtSchool = new TextField("", skin);
        txtSchool.setMaxLength(100);

        sbSex = new SelectBox<>(skin);
        sbSex.setItems("male", "female");

        sbMonthDoB = new SelectBox<>(skin);
        sbMonthDoB.setItems("January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December");
        sbMonthDoB.getStyle().fontColor = Color.BLACK;
        sbMonthDoB.addListener(dobListener);

        sbDayDoB = new SelectBox<>(skin);


        // The year list runs from 1960 to the year before the current one. With current year Y,
        // the array has Y - 1960 entries and year[i - 1960] is i.
        Date date = new Date(TimeUtils.millis());
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        int number_of_years = (calendar.get(Calendar.YEAR)) - 1960;

        String year[] = new String[number_of_years];
        for(int i=1960; i<calendar.get(Calendar.YEAR); i++){
            year[i-1960] = "" + i;
        }

        sbYearDoB = new SelectBox<>(skin);
        sbYearDoB.setItems(year);
        // Index number_of_years - 13 is year Y - 13, the default choice. This index stays in range
        // only when Y is at least 1973.
        sbYearDoB.setSelectedIndex(number_of_years - 13);

        btnBack = new TextButton("Back", screen.skin);
        btnBack.setName("back");
        btnBack.setPosition(30, 50);
        btnBack.addListener(pageListener);

        btnNext = new TextButton("Next", screen.skin);
        btnNext.setName("next");
        btnNext.setPosition(1080-btnNext.getWidth()-30, 50);
        btnNext.addListener(pageListener);
        stage.addActor(btnNext);
        // Starts the whole stage transparent and fades it in over half a second. Stage actions
        // advance only when stage.act runs, and draw calls it only while sceneNo is 1.
        stage.addAction(Actions.alpha(0f));
        stage.addAction(Actions.fadeIn(.5f));

        btnSubmit = new TextButton("Submit", screen.skin);
        btnSubmit.setName("submit");
        btnSubmit.setPosition(1080-btnSubmit.getWidth()-30, 50);
        // btnSubmit goes onto the stage when Next moves to page 4 and comes off again when Back
        // leaves it.
        btnSubmit.addListener(saveListener);

        CheckBox.CheckBoxStyle chkStyle = new CheckBox.CheckBoxStyle();
        chkStyle.font = skin.getFont("font");
        chkStyle.fontColor = Color.BLACK;
        chkStyle.checkboxOn = skin.getDrawable("radio-button");
        chkStyle.checkboxOff = skin.getDrawable("radio-button-off");
        CheckBox chkR6 = new CheckBox("Region VI", chkStyle);
        chkR6.getStyle().font = skin.getFont("font");
        chkR6.getStyle().fontColor = Color.BLACK;
        chkR6.setChecked(true);
        CheckBox chkROther = new CheckBox("Other Region", chkStyle);
        chkROther.getStyle().font = skin.getFont("font");
        chkROther.getStyle().fontColor = Color.BLACK;
        // Minimum and maximum check counts of 1 keep exactly one region box checked. With
        // uncheckLast, checking the other box unchecks the current one. chkR6 starts checked.
        regionGroup = new ButtonGroup<>(chkR6, chkROther);
        regionGroup.setMaxCheckCount(1);
        regionGroup.setMinCheckCount(1);
        regionGroup.setUncheckLast(true);

        //Language
        chkLanguage0 = new CheckBox("English", chkStyle);
        chkLanguage0.setChecked(true);
        chkLanguage1 = new CheckBox("Filipino", chkStyle);
        // The same one-of-two rule applies to language, with English checked at first.
        // saveListener reads only chkLanguage1.
        languageGroup = new ButtonGroup<>(chkLanguage0, chkLanguage1);
        languageGroup.setMaxCheckCount(1);
        languageGroup.setMinCheckCount(1);

        // Page 1 puts the names and nickname in one 600-wide column. Each page is centred
        // horizontally with its top edge 50 below the bottom of the title.
        table = new Table();
        table.setBackground(skin.getDrawable("window"));
        table.setSize(800, 800);
        table.add(lblFName).width(600);
        table.row();
        table.add(txtFName).width(600).padBottom(50);
        table.row();
        table.add(lblLName).width(600);
        table.row();
        table.add(txtLName).width(600).padBottom(50);
        table.row();
        table.add(lblMName).width(600);
        table.row();
        table.add(txtMName).width(600).padBottom(50);
        table.row();
        table.add(lblNick).width(600);
        table.row();
        table.add(txtNick).width(600).padBottom(20);
        table.setPosition((1080-table.getWidth())/2, lblTitle.getY()-table.getHeight()-50);

        // Page 2 is a three-column table. Month, day and year share a row, email spans all three
        // columns, and the contact number spans the two columns after sex.
        table2 = new Table();
        table2.setBackground(skin.getDrawable("window"));
        table2.setSize(800, 800);
        table2.add(lblDoB).align(Align.left);
        table2.row();
        table2.add(sbMonthDoB).width(250).padBottom(50).padRight(5);
        table2.add(sbDayDoB).width(100).padRight(5).padBottom(50);
        table2.add(sbYearDoB).width(150).padBottom(50);
        table2.row();
        table2.add(lblEmail).align(Align.left);
        table2.row();
        table2.add(txtEmail).colspan(3).width(600).align(Align.left).padBottom(50);
        table2.row();
        table2.add(lblSex).align(Align.left);
        table2.add(lblContactNo).align(Align.left);
        table2.row();
        table2.add(sbSex).width(150).align(Align.left);
        table2.add(txtContactNo).colspan(2).width(350).align(Align.left);

        table2.setPosition((1080-table2.getWidth())/2, lblTitle.getY()-table2.getHeight()-50);

        // Page 3 puts the two region boxes on one row, and each text field spans both columns. The
        // page is 850 tall, but its top still sits 50 below the title like the others.
        table3 = new Table();
        table3.setBackground(skin.getDrawable("window"));
        table3.setSize(800, 850);
        table3.add(lblRegion).align(Align.left);
        table3.row();
        table3.add(chkR6).padTop(5).padRight(10).padBottom(50);
        table3.add(chkROther).padBottom(50);

        table3.row();
        table3.add(lblProvince).align(Align.left).padTop(20);
        table3.row();
        table3.add(txtProvince).width(600).colspan(2).align(Align.left).padBottom(50);
        table3.row();
        table3.add(lblCity).align(Align.left);
        table3.row();
        table3.add(txtCity).width(600).colspan(2).align(Align.left).padBottom(50);
        table3.row();
        table3.add(lblMunicipality).align(Align.left);
        table3.row();
        table3.add(txtMunicipality).width(600).colspan(2).align(Align.left).padBottom(50);
        table3.row();
        table3.add(lblSchool).align(Align.left);
        table3.row();
        table3.add(txtSchool).width(600).colspan(2).align(Align.left).padBottom(50);

        table3.setPosition((1080-table3.getWidth())/2, lblTitle.getY()-table3.getHeight()-50);

        table3.row();

        // Page 4 holds only the language choice and is reached last, together with btnSubmit.
        table4 = new Table();
        table4.setBackground(skin.getDrawable("window"));
        table4.setSize(800, 800);
        table4.add(lblLanguage).width(600).colspan(2).padBottom(50).align(Align.center);
        table4.row();
        table4.add(chkLanguage0).pad(10);
        table4.add(chkLanguage1).pad(10);

        table4.setPosition((1080-table4.getWidth())/2, lblTitle.getY()-table4.getHeight()-50);

        // At start only page 1, btnNext and btnBackToMain are on the stage. pageListener adds the
        // other pages.
        stage.addActor(table);

        // The form starts on page 1 at the greeting stage, the same values backListener restores.
        regNo = 1;
        sceneNo = -1;
        pauseTime = 0f;

    }

    /**
     * Restarts at the sceneNo 0 prompt. Page 4 stays on the stage, so regNo names it.
     */
    public void reset(){
        regNo = 4;
        sceneNo = 0;
        pauseTime = 0f;
    }

    /**
     * Advances the dialogue stage once per frame. In each waiting stage, once screen.bubble.update
     * returns true, Mahla goes idle and pauseTime accumulates delta. When pauseTime passes 3
     * seconds the stage advances and pauseTime returns to 0. Stage -1 goes to 0, stage 0 shows the
     * form (1), stage 2 hands over to the disclaimer and stage 3 returns to the form. Stage 1 has
     * no branch here; only the listeners change it.
     */
    public void update(float delta){

        if(sceneNo == -1){
            screen.bubble.bubbleText(greeting);
            if(screen.bubble.update(delta)){
                screen.mahla.setCurrState(Mahla.State.IDLE);
                if(pauseTime > 3){
                    sceneNo = 0;
                    pauseTime = 0;

                    screen.bubble.clearBubble();
                    screen.mahla.setCurrState(Mahla.State.TALK1);

                    regStart.play();

                }else{
                    pauseTime += delta;
                }
            }
        }else if(sceneNo == 0){

            // regStatus 2 selects the error wording. It is cleared to 0 when the form is shown.
            if(AhlamNa.regStatus == 2){
                screen.bubble.bubbleText("There is an error while trying to register, make sure you've provided a correct email address and other information.");
            }else{
                screen.bubble.bubbleText("Please fill-in all the required fields to complete the registration.");
            }


            if(screen.bubble.update(delta)){
                screen.mahla.setCurrState(Mahla.State.IDLE);
                if(pauseTime > 3){
                    //Show Registration Form
                    screen.mahla.setY(-100);
                    sceneNo = 1;
                    pauseTime = 0;
                    AhlamNa.regStatus = 0;

                    screen.bubble.clearBubble();

                    // This must run before sceneNo 1 first shows the form. Changing the month
                    // fills sbDayDoB through dobListener, and saveListener needs that selection to
                    // be non-null. A form shown again keeps the date already chosen.
                    if(sbDayDoB.getSelected() == null) sbMonthDoB.setSelected("February");

                }else{
                    pauseTime += delta;
                }
            }
        }else if(sceneNo == 2){
            // Uses the first name as typed, untrimmed.
            screen.bubble.bubbleText("Thanks for the info, " + txtFName.getText() + "!");
            if(screen.bubble.update(delta)){
                screen.mahla.setCurrState(Mahla.State.IDLE);
                if(pauseTime > 3){
                    //Go to disclaimer

                    screen.sceneNo = 2;
                    screen.mahla.setY(0);
                    screen.mahla.setCurrState(Mahla.State.TALK1);

                    screen.bubble.clearBubble();

                    screen.disclaimer.soundDialog[0].play();

                }else{
                    pauseTime += delta;
                }
            }
        }else if(sceneNo == 3){
            // saveListener has already set the error message, so this stage only waits on the
            // bubble before returning to the form.
            if(screen.bubble.update(delta)){
                screen.mahla.setCurrState(Mahla.State.IDLE);
                if(pauseTime > 3){
                    sceneNo = 1;
                    pauseTime = 0;

                    screen.bubble.clearBubble();
                }else{
                    pauseTime += delta;
                }
            }
        }

        screen.mahla.update(delta);
    }

    /**
     * Draws the background, Mahla and either the bubble or the title in one sb pass. Only in
     * sceneNo 1 does it then act and draw the stage, after sb.end, because the stage uses the same
     * batch and begins it itself.
     */
    public void draw(float delta){
        sb.begin();
        background.draw(sb, 1);
        screen.mahla.draw(sb);

        if(sceneNo == 0 || sceneNo == 2 || sceneNo == 3 || sceneNo == -1){
            screen.bubble.render(sb);
        }else if(sceneNo == 1){
            lblTitle.act(delta);
            lblTitle.draw(sb, 1);
        }

        sb.end();

        if(sceneNo == 1){
            // stage.act() takes its delta from the graphics frame time, not from the delta
            // argument. pageListener's fades and queued removals advance only here.
            stage.act();
            stage.draw();
        }


    }

    /**
     * Frees only what this scene created; screen.skin, the atlases and the batch are not disposed
     * here.
     */
    @Override
    public void dispose() {
        skin.dispose();
        regStart.dispose();
        regEnd.dispose();
        regEmpty.dispose();
        knowbetter.dispose();
        stage.dispose();
    }
}
