/*
 * Form for adding a family member, or for editing one passed in as the "userInfo" extra, with
 * optional hearing-aid and cochlea model fields. Setup binds the hearing-aid pickers, the cochlea
 * pickers and the personal fields, then requests the two brand catalogs (type 1 for hearing aids,
 * type 2 for cochleas), which setBrandOptions stores. The brand, series and model popups read the
 * current label text to narrow each list, and fillModelName joins the chosen labels into the model
 * field. The add and update buttons both go through saveMember, which validates the fields and
 * posts one JSON body. resultChanged decides whether leaving the screen reports RESULT_OK.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.model.ProductCatalog;
import com.garratra.hearing.model.UserSession;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.db.AppSettings;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.HearingUtils;
import com.garratra.hearing.util.JsonParser;
import com.garratra.hearing.util.ListPopup;
import com.garratra.hearing.view.pickerview.DatePicker;
import com.garratra.hearing.view.pickerview.OptionPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFamilyAddActivity extends HearingBaseActivity implements View.OnClickListener {

    private EditText nameInput;
    private Button updateButton;
    private Button standardButton;
    private Button addButton;
    private LinearLayout buttonView;
    TextView sexText;
    TextView ageText;
    TextView relationText;
    Context context;
    private OptionPicker sexPicker;
    private OptionPicker relationPicker;
    private DatePicker agePicker;

    private RelativeLayout brandLayout;
    private RelativeLayout seriesLayout;
    private RelativeLayout modelLayout;

    private RelativeLayout cochleaBrandLayout;
    private RelativeLayout cochleaSeriesLayout;
    private RelativeLayout cochleaModelLayout;

    TextView brandText;
    TextView seriesText;
    TextView modelText;

    TextView cochleaBrandText;
    TextView cochleaSeriesText;
    TextView cochleaModelText;

    private EditText hearingModelInput;
    private EditText earModelInput;

    private ListPopup productSelector;
    private ProductCatalog brandOptions;
    private ProductCatalog cochleaBrandOptions;

    TextView hearingUsedText;
    TextView earUsedText;

    LinearLayout hearingSelectView;
    LinearLayout earSelectView;

    private RelativeLayout hasHearingLayout;
    private RelativeLayout hasEarLayout;

    String[] hasOptions;

    /**
     * Read on the top-bar back click and in onKeyDown. When it is true the screen reports
     * RESULT_OK, which MyFamilyInfoActivity uses to reload its list.
     */
    boolean resultChanged = false;
    
    /**
     * Empty for a new member. In edit mode it takes the member's id, which the list screen keeps
     * in the session's token field. saveMember sends it as "id", so one request shape serves both
     * adding and editing.
     */
    String userId = "";
    
    /**
     * Non-null only in edit mode. Its UserSession fields are reused for member data: avatar holds
     * the birthday, level the sex code, region the relation, and department and position the two
     * models.
     */
    private UserSession memberInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;
        View rootView = LayoutInflater.from(context).inflate(R.layout.listening_family_add, null);
        setContentView(rootView);
        initData(rootView);
        setTitleText("添加家庭成员");

        confirmExit = false;

        initProductViews();
        initCochleaViews();
        initFormViews();
        productSelector = new ListPopup();

        // The brand requests go out after every view has been bound. Until each reply is stored,
        // its catalog field stays null.
        loadBrands(1);
        loadBrands(2);
    }

    public void initProductViews() {
        hearingSelectView = (LinearLayout) findViewById(R.id.user_hearing_select_view);

        brandText = (TextView) findViewById(R.id.product_text1);
        seriesText = (TextView) findViewById(R.id.product_text2);
        modelText = (TextView) findViewById(R.id.product_text3);
        brandText.setText(R.string.text_brand);
        seriesText.setText(R.string.text_series);
        modelText.setText(R.string.text_model);

        brandLayout = (RelativeLayout) findViewById(R.id.product_brand);
        brandLayout.setOnClickListener(this);
        seriesLayout = (RelativeLayout) findViewById(R.id.product_series);
        seriesLayout.setOnClickListener(this);
        modelLayout = (RelativeLayout) findViewById(R.id.product_model);
        modelLayout.setOnClickListener(this);
        hearingModelInput = (EditText) findViewById(R.id.user_hearingAid_model);
        // The field starts empty. It is filled by typing, by fillModelName after picks, or in edit
        // mode from the saved model.
        hearingModelInput.setText("");
    }

    public void initCochleaViews() {
        earSelectView = (LinearLayout) findViewById(R.id.user_ear_select_view);

        cochleaBrandText = (TextView) findViewById(R.id.cochlea_text1);
        cochleaSeriesText = (TextView) findViewById(R.id.cochlea_text2);
        cochleaModelText = (TextView) findViewById(R.id.cochlea_text3);
        cochleaBrandText.setText(R.string.text_brand);
        cochleaSeriesText.setText(R.string.text_series);
        cochleaModelText.setText(R.string.text_model);

        cochleaBrandLayout = (RelativeLayout) findViewById(R.id.cochlea_brand);
        cochleaBrandLayout.setOnClickListener(this);
        cochleaSeriesLayout = (RelativeLayout) findViewById(R.id.cochlea_series);
        cochleaSeriesLayout.setOnClickListener(this);
        cochleaModelLayout = (RelativeLayout) findViewById(R.id.cochlea_model);
        cochleaModelLayout.setOnClickListener(this);
        earModelInput = (EditText) findViewById(R.id.user_hearingAid_ear_model);
        earModelInput.setText("");
    }

    private void initFormViews() {
        updateButton = (Button) findViewById(R.id.listening_family_update);
        updateButton.setOnClickListener(this);
        addButton = (Button) findViewById(R.id.listening_family_add);
        addButton.setOnClickListener(this);
        standardButton = (Button) findViewById(R.id.listening_family_standard);
        standardButton.setOnClickListener(this);
        nameInput = (EditText) findViewById(R.id.user_name);

        sexText = (TextView) findViewById(R.id.user_sex);
        sexText.setOnClickListener(this);
        // The options are fixed to the two gender labels in this order. The label that ends up in
        // sexText is what saveMember converts with genderToCode.
        sexPicker = new OptionPicker(this);
        ArrayList<String> list = new ArrayList<String>();
        list.add("男");
        list.add("女");
        sexPicker.setOptions(list);
        sexPicker.setOnOptionsPickedListener(new FamilyGenderPickListener(this));

        ageText = (TextView) findViewById(R.id.user_age);
        ageText.setOnClickListener(this);
        agePicker = new DatePicker(this, DatePicker.DatePickerType.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so 6 is the seventh month. This only sets the wheel's
        // starting position for a new member.
        calendar.set(1985, 6, 1);
        agePicker.setDate(calendar.getTime());
        agePicker.setCyclic(true);
        agePicker.setOnTimePickedListener(new BirthdayPickListener(this));

        relationText = (TextView) findViewById(R.id.user_relation);
        relationText.setOnClickListener(this);
        relationPicker = new OptionPicker(this);
        String[] relations = getResources().getStringArray(R.array.user_relation);
        ArrayList<String> relationList = new ArrayList<String>();
        relationList.addAll(Arrays.asList(relations));
        relationPicker.setOptions(relationList);
        // The listener receives the same relationList that the picker displays.
        relationPicker.setOnOptionsPickedListener(new OptionsPickListener(this, relationList));
        
        buttonView = (LinearLayout) findViewById(R.id.listening_family_button_view);

        hasOptions = getResources().getStringArray(R.array.user_has);
        hasHearingLayout = (RelativeLayout) findViewById(R.id.user_has_hearing);
        hasHearingLayout.setOnClickListener(this);
        hasEarLayout = (RelativeLayout) findViewById(R.id.user_has_ear);
        hasEarLayout.setOnClickListener(this);
        hearingUsedText = (TextView) findViewById(R.id.user_hearing_used);
        earUsedText = (TextView) findViewById(R.id.user_ear_used);
        
        // The extra is present only when editing. Without it the add/standard button row is shown
        // and the update button is hidden.
        memberInfo = (UserSession) getIntent().getSerializableExtra("userInfo");
        
        if (memberInfo != null) {
            userId = memberInfo.getToken();
            nameInput.setText(HearingUtils.nullToEmpty(memberInfo.getNickname()));
            // Sex is stored as a numeric level and turned back into a label with genderFromCode.
            // The birthday is shown exactly as stored, and onClick later parses it by character
            // position.
            sexText.setText(HearingUtils.genderFromCode("" + memberInfo.getLevel()));
            ageText.setText(HearingUtils.nullToEmpty(memberInfo.getAvatar()));
            relationText.setText(HearingUtils.nullToEmpty(memberInfo.getRegion()));
            setTitleText("修改成员资料");
            
            // Editing shows only the update button, but it calls saveMember just as the add button
            // does.
            buttonView.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            
            String hearingModel = memberInfo.getDepartment(); // 助听器选型
            String cochleaModel = memberInfo.getPosition(); // 耳蜗选型
            // A model counts as present only if it is non-empty and not the literal text "null".
            // Only then is its select view shown and its used label set.
            if (!TextUtils.isEmpty(hearingModel) && !hearingModel.equals("null")) {
                hearingSelectView.setVisibility(View.VISIBLE);
                hearingModelInput.setText(hearingModel);
                hearingUsedText.setText("是");
            }
            if (!TextUtils.isEmpty(cochleaModel) && !cochleaModel.equals("null")) {
                earSelectView.setVisibility(View.VISIBLE);
                earModelInput.setText(cochleaModel);
                earUsedText.setText("是");
            }
            
        } else {
            buttonView.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // This only records the result. super.onClick at the end of this method then handles the
        // same click, so setResult always runs first.
        case R.id.topBar_left_layout:
            if (resultChanged) {
                setResult(RESULT_OK);
            }
            break;
        case R.id.product_brand:
            productSelector.show(context, brandLayout, ProductCatalog.brandLabels(brandOptions),
                    new FamilyProductBrandSelectListener(this));
            break;
        case R.id.product_series:
            // Series choices are looked up by whatever the brand label currently shows, so picking
            // a brand first narrows the list. Before a brand is picked, the label still holds its
            // placeholder text.
            String brand = brandText.getText().toString().trim();
            productSelector.show(context, seriesLayout, ProductCatalog.seriesLabels(brandOptions, brand),
                    new FamilyProductSeriesSelectListener(this));
            break;
        case R.id.product_model:
            // Model choices need both the brand and the series label text.
            String brand2 = brandText.getText().toString().trim();
            String series2 = seriesText.getText().toString().trim();
            productSelector.show(context, modelLayout, ProductCatalog.modelLabels(brandOptions, brand2, series2),
                    new FamilyProductModelSelectListener(this));
            break;
        case R.id.cochlea_brand:
            // cochleaBrandOptions stays null until the type 2 brand reply has been stored.
            productSelector.show(context, cochleaBrandLayout, ProductCatalog.brandLabels(cochleaBrandOptions),
                    new FamilyCochleaBrandSelectListener(this));
            break;
        case R.id.cochlea_series:
            String brandc = cochleaBrandText.getText().toString().trim();
            productSelector.show(context, cochleaSeriesLayout, ProductCatalog.seriesLabels(cochleaBrandOptions, brandc),
                    new FamilyCochleaSeriesSelectListener(this));
            break;
        case R.id.cochlea_model:
            String brandc2 = cochleaBrandText.getText().toString().trim();
            String seriesc2 = cochleaSeriesText.getText().toString().trim();
            productSelector.show(context, cochleaModelLayout,
                    ProductCatalog.modelLabels(cochleaBrandOptions, brandc2, seriesc2),
                    new FamilyCochleaModelSelectListener(this));
            break;
        case R.id.user_has_hearing:
            // Both yes/no questions offer the same hasOptions array from resources.
            showChoiceDialog(getString(R.string.user_family_use), Arrays.asList(hasOptions), new FamilyHearingAidUsedListener(this));
            break;
        case R.id.user_has_ear:
            showChoiceDialog(getString(R.string.user_ear_use), Arrays.asList(hasOptions), new FamilyCochleaUsedListener(this));
            break;
        case R.id.user_sex:
            sexPicker.showAtLocation(sexText, Gravity.BOTTOM, 0, 0);
            break;
        case R.id.user_age:
            // In edit mode the picker is moved to the stored birthday before it opens. Characters
            // 0-3 give the year, 4-5 the month and the rest the day, and the month is decremented
            // because Calendar months start at 0 (07 becomes 6). The text must be in that compact
            // digit form, or parseInt throws.
            if (memberInfo != null) {
                String ageStr = ageText.getText().toString();
                int year = Integer.parseInt(ageStr.substring(0, 4));
                int month = Integer.parseInt(ageStr.substring(4, 6));
                int day = Integer.parseInt(ageStr.substring(6));
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                agePicker.setDate(calendar.getTime());
            }
            agePicker.showAtLocation(ageText, Gravity.BOTTOM, 0, 0);
            break;
        case R.id.user_relation:
            relationPicker.showAtLocation(relationText, Gravity.BOTTOM, 0, 0);
            break;
        case R.id.listening_family_update:
            saveMember();
            break;
        case R.id.listening_family_add:
            saveMember();
            break;
        default:
            break;
        }
        super.onClick(view);
    }
    
    /**
     * Every value is read from the current view text, not from memberInfo, so whatever the form
     * shows is what gets sent.
     */
    public void saveMember() {
        String name = nameInput.getText().toString().trim();
        String sex = sexText.getText().toString().trim();
        String age = ageText.getText().toString().trim();
        String relation = relationText.getText().toString().trim();
        
        String hearingAmpModel = hearingModelInput.getText().toString().trim();
        String earModel = earModelInput.getText().toString().trim();
        
        // The checks run in order: name, sex, birthday, relation. The first empty one shows a
        // toast and stops the save. The two model fields are optional and are sent even when
        // empty.
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(context, "请先输入用户名");
            return;
        } else if (TextUtils.isEmpty(sex)) {
            AppUtils.showToast(context, "请先选择成员性别");
            return;
        } else if (TextUtils.isEmpty(age)) {
            AppUtils.showToast(context, "请先输入出生日期");
            return;
        } else if (TextUtils.isEmpty(relation)) {
            AppUtils.showToast(context, "请先选择与您的关系");
            return;
        }
        
        JSONObject json = new JSONObject();
        JSONObject userObj = new JSONObject();
        try {
            // id is userId, which is empty when adding. ordinaryUser nests the account owner's id
            // from AppSettings, and sex is converted back to a code with genderToCode.
            json.put("id", userId);
            userObj.put("id", AppSettings.getUserId());
            json.put("ordinaryUser", userObj);
            
            json.put("name", name);
            json.put("relationship", relation);
            json.put("sex", HearingUtils.genderToCode(sex));
            json.put("birthday", age);
            json.put("audiphone", hearingAmpModel);
            json.put("auricle", earModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        ApiClient.postJson(context, "http://203.0.113.10:8080/tlyht/user/person/saveOrUpdate", json.toString(), new FamilySaveCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This runs for any key press, not only back, and always passes the event on to the base
        // class.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    // load brands for selection
    public void loadBrands(int type) {
        // Type 1 requests hearing-aid brands; any other value requests cochlea brands. The same
        // type is handed to FamilyBrandListCallback.
        String url = type == 1 ? "http://203.0.113.10:8080/tlyht/user/getBrand"
                : "http://203.0.113.10:8080/tlyht/user/getBrandAuricle";
        // The params are empty, so both lists are fetched without filters.
        RequestParams params = new RequestParams();
        
        ApiClient.get(context, params, url, new FamilyBrandListCallback(this, type));
    }
    
    /**
     * Type 1 fills the hearing-aid catalog and any other value fills the cochlea catalog, matching
     * loadBrands. A later call for the same type replaces the earlier catalog.
     */
    public void setBrandOptions(String result, int type) {
        if (type == 1) {
            brandOptions = (ProductCatalog) JsonParser.parseBrands(result);
        } else {
            cochleaBrandOptions = (ProductCatalog) JsonParser.parseBrands(result);
        }
    }
    
    /**
     * Type 0 fills the hearing-aid model field and any other value fills the cochlea field, unlike
     * the 1/2 values used for brand loading. Each label is added with a trailing dash unless it is
     * empty or still shows its placeholder word, and then the final dash is cut off. For example,
     * brand "A", series "B" and an unpicked model give "A-B-" and then "A-B". If nothing was
     * picked, the field is left unchanged.
     */
    public void fillModelName(int type) {
        String model = "";
        if (type == 0) {
            if (!TextUtils.isEmpty(brandText.getText()) && !brandText.getText().equals("品牌")) {
                model += brandText.getText() + "-";
            }
            if (!TextUtils.isEmpty(seriesText.getText()) && !seriesText.getText().equals("系列")) {
                model += seriesText.getText() + "-";
            }
            if (!TextUtils.isEmpty(modelText.getText()) && !modelText.getText().equals("型号")) {
                model += modelText.getText() + "-";
            }
            if (model.trim().length() > 0) {
                model = model.substring(0, model.length() - 1);
                hearingModelInput.setText(model);
            }
        } else {
            if (!TextUtils.isEmpty(cochleaBrandText.getText()) && !cochleaBrandText.getText().equals("品牌")) {
                model += cochleaBrandText.getText() + "-";
            }
            if (!TextUtils.isEmpty(cochleaSeriesText.getText()) && !cochleaSeriesText.getText().equals("系列")) {
                model += cochleaSeriesText.getText() + "-";
            }
            if (!TextUtils.isEmpty(cochleaModelText.getText()) && !cochleaModelText.getText().equals("型号")) {
                model += cochleaModelText.getText() + "-";
            }
            if (model.trim().length() > 0) {
                model = model.substring(0, model.length() - 1);
                earModelInput.setText(model);
            }
        }
    }
    
    Handler handler = new FamilySaveHandler(this);
}
