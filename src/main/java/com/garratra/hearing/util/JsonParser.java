/*
 * Turns server JSON text into app model objects through static methods that keep no state. The
 * generic parsers flatten a response into a ServerResponse: each object in a top-level array
 * becomes one row map, while scalars and the fields of top-level objects go into params. The typed
 * parsers read fixed field names into ResponseData or ProductCatalog and set a numeric code the
 * caller branches on. Each method catches JSON parse errors and returns its result object as far
 * as it was filled, so malformed JSON gives a partial result rather than an exception.
 */
package com.garratra.hearing.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garratra.hearing.model.Notice;
import com.garratra.hearing.model.Brand;
import com.garratra.hearing.model.ModelItem;
import com.garratra.hearing.model.QuestionOption;
import com.garratra.hearing.model.ProductCatalog;
import com.garratra.hearing.model.ResponseData;
import com.garratra.hearing.model.Question;
import com.garratra.hearing.model.SeriesItem;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.model.UserProfile;
import com.garratra.hearing.model.UserSession;

/**
 * Json解析类，基于JSONArray，JSONObject，Map<String, Object>> 实现
 *
 * 支持key为字符串的json对象
 */
public class JsonParser {

    /**
     * Tag passed to AppUtils.log by the three generic parsers when they catch an error.
     */
    private static final String LOG_TAG = "JsonParserUtils";

    /**
     * 解析ServerResponse实例
     *
     * @param jsonString response string
     * @return ServerResponse
     */
    public static ServerResponse parseResponse(String jsonString) {
        // Returned even when parsing fails, holding whatever rows and params were added before the
        // error.
        ServerResponse response = new ServerResponse();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            // optInt falls back to -1 when the field is missing or not numeric, so -1 stands for
            // absent in the test below.
            int reqCode = jsonObject.optInt("rspCode", -1);
            int reqTotal = jsonObject.optInt("total", -1);

            // The body is flattened for codes 0 and 20, or whenever total is present whatever the
            // code; e.g. {"total":3,"rows":[...]} with no rspCode gives reqCode -1 and reqTotal 3
            // and is flattened. A total of exactly -1 counts as absent.
            if (reqCode == 0 || reqTotal != -1 || reqCode == 20) {
                // Each top-level key goes to exactly one branch: array, object, or anything else.
                for (int index1 = 0; index1 < jsonObject.length(); index1++) {
                    String key = jsonObject.names().optString(index1);
                    JSONArray jsonArray = jsonObject.optJSONArray(key);
                    if (jsonArray != null) {
                        // The array's raw JSON text is kept under jsonArrayStr alongside the
                        // parsed rows.
                        response.getParams().put("jsonArrayStr", jsonObject.optString(key, ""));
                        for (int index2 = 0; index2 < jsonArray.length(); index2++) {
                            // A non-object element gives null here and jObj.length() then throws;
                            // the outer catch ends parsing, keeping the rows already added.
                            JSONObject jObj = jsonArray.optJSONObject(index2);
                            Map<String, Object> map = new HashMap<String, Object>();
                            for (int k = 0; k < jObj.length(); k++) {
                                String _key = jObj.names().optString(k);
                                // Only one level of nesting becomes a child map, e.g.
                                // {"user":{"id":5}} gives user mapped to {id: "5"}; anything
                                // deeper, and arrays, are stored as their JSON text.
                                if (jObj.optJSONObject(_key) != null) {
                                    Map<String, Object> mapChiled = new HashMap<String, Object>();
                                    JSONObject jObjChiled = jObj.optJSONObject(_key);
                                    for (int u = 0; u < jObjChiled.length(); u++) {
                                        String _u_key = jObjChiled.names().optString(u);
                                        mapChiled.put(_u_key, jObjChiled.optString(_u_key, ""));
                                    }
                                    map.put(_key, mapChiled);
                                } else {
                                    // Values are stored as strings, so a number 5 becomes "5".
                                    map.put(_key, jObj.optString(_key, ""));
                                }
                            }
                            // The cast holds because map was created as a HashMap.
                            response.getRows().add((HashMap<String, Object>) map);
                        }
                    } else if (jsonObject.optJSONObject(key) != null) {
                        JSONObject jObj = jsonObject.optJSONObject(key);
                        for (int k = 0; k < jObj.length(); k++) {
                            String _key = jObj.names().optString(k);
                            response.getParams().put(_key, jObj.optString(_key, ""));
                        }
                    } else {
                        // Scalars, including rspCode, rspDesc and total themselves, go into params
                        // as strings.
                        response.getParams().put(key, jsonObject.optString(key, ""));
                    }

                }
            } else if (reqTotal == -1) {
                String rspDesc = jsonObject.optString("rspDesc", "null");
                response.getParams().put("rspCode", reqCode + "");
                response.getParams().put("rspDesc", rspDesc);

            }
        } catch (Exception e) {
            AppUtils.log(LOG_TAG, "Exception");
            e.getStackTrace();
        }
        return response;
    }

    /* 解析JSON数组，每个对象转为一个Map */
    public static ServerResponse parseArrayResponse(String jsonArrayStr) {
        // Expects the whole input to be a JSON array; an object or malformed text throws in the
        // constructor and yields an empty response.
        ServerResponse response = new ServerResponse();

        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);

            if (jsonArray != null) {
                for (int index2 = 0; index2 < jsonArray.length(); index2++) {
                    JSONObject jObj = jsonArray.optJSONObject(index2);
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Unlike parseResponse, nested objects get no child maps; every value, nested
                    // or not, is stored as text through optString.
                    for (int k = 0; k < jObj.length(); k++) {
                        String _key = jObj.names().optString(k);
                        map.put(_key, jObj.optString(_key, ""));
                    }
                    response.getRows().add((HashMap<String, Object>) map);
                }
            }
        } catch (Exception e) {
            AppUtils.log(LOG_TAG, "Exception");
            e.getStackTrace();
        }

        return response;
    }

    /**
     * Flattens like parseResponse but is gated on total alone and builds no child maps. getInt
     * throws when total is missing or not a number, so such input returns an empty response.
     */
    public static ServerResponse parseListResponse(String jsonString) {
        ServerResponse response = new ServerResponse();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            int total = jsonObject.getInt("total");

            if (total > 0) {
                for (int index1 = 0; index1 < jsonObject.length(); index1++) {
                    String key = jsonObject.names().optString(index1);
                    JSONArray jsonArray = jsonObject.optJSONArray(key);
                    if (jsonArray != null) {
                        response.getParams().put("jsonArrayStr", jsonObject.optString(key, ""));
                        for (int index2 = 0; index2 < jsonArray.length(); index2++) {
                            JSONObject jObj = jsonArray.optJSONObject(index2);
                            Map<String, Object> map = new HashMap<String, Object>();
                            for (int k = 0; k < jObj.length(); k++) {
                                String _key = jObj.names().optString(k);
                                // Nested objects inside a row are stored as their JSON text.
                                map.put(_key, jObj.optString(_key, ""));
                            }
                            response.getRows().add((HashMap<String, Object>) map);
                        }
                    } else if (jsonObject.optJSONObject(key) != null) {
                        JSONObject jObj = jsonObject.optJSONObject(key);
                        for (int k = 0; k < jObj.length(); k++) {
                            String _key = jObj.names().optString(k);
                            response.getParams().put(_key, jObj.optString(_key, ""));
                        }
                    } else {
                        response.getParams().put(key, jsonObject.optString(key, ""));
                    }

                }
            } else {
                // setTotal is only called here, for a total of zero or less; with a positive total
                // the count appears only as a params string.
                response.setTotal(total);
            }
        } catch (Exception e) {
            AppUtils.log(LOG_TAG, "Exception");
            e.getStackTrace();
        }
        return response;
    }

    /**
     * 解析Response
     *
     * @return ResponseData
     */
    public static ResponseData parseBaseResponse(String jsonString) {
        ResponseData resData = new ResponseData();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
            // Both fields are read before either is assigned, so a missing rspDesc leaves the code
            // unset as well and resData stays as constructed.
            int rspCode = jsonObject.getInt("rspCode");
            String rspDesc = jsonObject.getString("rspDesc");

            resData.code = rspCode;
            resData.message = rspDesc;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resData;
    }

    /**
     * 解析题目列表
     *
     * @return ResponseData
     */
    public static Object parseExamPapers(String jsonString) {
        // Declared to return Object but returns this ResponseData, which callers cast.
        ResponseData resData = new ResponseData();
        JSONObject jsonObject = null;
        JSONObject jsonObj = null;
        JSONArray jsonAry = null;
        JSONArray jsonAry2 = null;
        JSONArray jsonAry3 = null;
        try {
            jsonObject = new JSONObject(jsonString);
            int rspCode = jsonObject.getInt("rspCode");
            String rspDesc = jsonObject.getString("rspDesc");


            // Code and message are set before the body is read, so a later parse error leaves them
            // filled but questions unset.
            resData.code = rspCode;
            resData.message = rspDesc;
            // Only code 0 reads the papers; any other code returns just the code and message.
            switch (rspCode) {
                case 0:
                    jsonAry = jsonObject.getJSONArray("papers");
                    if (jsonAry.length() > 0) {
                        // The loop body runs once, so only the first paper is read and its id
                        // becomes the cursor; further papers are ignored.
                        for (int i = 0; i < 1; i++) {
                            jsonObj = (JSONObject) jsonAry.opt(i);
                            resData.cursor = jsonObj.getString("id");

                            List<Question> questions = new ArrayList<Question>();
                            jsonAry2 = jsonObj.getJSONArray("questions");
                            AppUtils.logDebug("answers questions==" + jsonAry2.length());
                            if (jsonAry2.length() > 0) {
                                for (int j = 0; j < jsonAry2.length(); j++) {
                                    JSONObject json = (JSONObject) jsonAry2.opt(j);
                                    Question question = new Question();
                                    question.setId(json.getString("id"));
                                    question.setText(json.getString("name"));
                                    // optDouble yields NaN when score is missing, whereas an
                                    // option's score below uses getDouble and throws.
                                    question.setScore(json.optDouble("score"));
                                    question.setSort(json.getInt("sort"));

                                    //答案列表
                                    jsonAry3 = json.getJSONArray("options");
                                    AppUtils.logDebug("answers options==" + jsonAry3.length());
                                    List<QuestionOption> options = new ArrayList<QuestionOption>();
                                    if (jsonAry3.length() > 0) {
                                        for (int k = 0; k < jsonAry3.length(); k++) {
                                            JSONObject item = (JSONObject) jsonAry3.opt(k);
                                            QuestionOption option = new QuestionOption();
                                            option.setId(item.getString("id"));
                                            option.setText(item.getString("name"));
                                            option.setScore(item.getDouble("score"));
                                            options.add(option);
                                        }
                                    }
                                    question.setOptions(options);

                                    questions.add(question);
                                }
                            }
                            // Assigned only when all of the first paper's questions parsed; an
                            // empty questions array gives an empty list.
                            resData.questions = questions;

                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resData;
    }

    /**
     * 解析json,获取信息
     * 加载品牌库数据
     */
    public static Object parseBrands(String jsonString) {
        ProductCatalog catalog = new ProductCatalog();
        JSONObject jsonObject = null;
        JSONObject jsonObj = null;
        JSONObject jsonObj2 = null;
        JSONArray jsonAry = null;
        JSONArray jsonAry2 = null;
        JSONArray jsonAry3 = null;
        try {
            jsonObject = new JSONObject(jsonString);
            int rspCode = jsonObject.getInt("rspCode");
            // A missing rspDesc throws here, so the catalog comes back empty even for code 0.
            String rspDesc = jsonObject.getString("rspDesc");

            switch (rspCode) {
                case 0:
                    jsonAry = jsonObject.getJSONArray("brands");
                    if (jsonAry.length() > 0) {
                        List<Brand> brandList = new ArrayList<Brand>();
                        // Keys are names, not ids: two series with the same name under different
                        // brands share one modelMap key, and the later put replaces the earlier
                        // list.
                        Map<String, List<SeriesItem>> seriesMap = new HashMap<String, List<SeriesItem>>();
                        Map<String, List<ModelItem>> modelMap = new HashMap<String, List<ModelItem>>();

                        for (int i = 0; i < jsonAry.length(); i++) {
                            jsonObj = (JSONObject) jsonAry.opt(i);
                            Brand brand = new Brand();
                            String brand_id = jsonObj.getString("id");
                            String brand_name = jsonObj.getString("name");
                            brand.setCode(brand_id);
                            brand.setName(brand_name);
                            brandList.add(brand);
                            jsonAry2 = jsonObj.getJSONArray("series");

                            // A brand with an empty series array is still listed but gets no
                            // seriesMap entry; likewise a series with no models gets no modelMap
                            // entry.
                            if (jsonAry2.length() > 0) {
                                List<SeriesItem> series_list = new ArrayList<SeriesItem>();

                                for (int j = 0; j < jsonAry2.length(); j++) {
                                    jsonObj2 = (JSONObject) jsonAry2.opt(j);
                                    SeriesItem series = new SeriesItem();
                                    String series_id = jsonObj2.getString("id");
                                    String series_name = jsonObj2.getString("name");
                                    series.setCode(series_id);
                                    series.setName(series_name);
                                    series_list.add(series);

                                    jsonAry3 = jsonObj2.getJSONArray("models");

                                    if (jsonAry3.length() > 0) {
                                        List<ModelItem> model_list = new ArrayList<ModelItem>();

                                        for (int k = 0; k < jsonAry3.length(); k++) {
                                            JSONObject jsonObj3 = (JSONObject) jsonAry3.opt(k);
                                            ModelItem model = new ModelItem();

                                            String model_id = jsonObj3.getString("id");
                                            String model_name = jsonObj3.getString("name");
                                            model.setCode(model_id);
                                            model.setName(model_name);

                                            model_list.add(model);
                                        }

                                        modelMap.put(series_name, model_list);

                                        AppUtils.logDebug("series_name=" + series_name);
                                        AppUtils.logDebug("series_name size=" + model_list.size());

                                    }
                                }

                                seriesMap.put(brand_name, series_list);

                                AppUtils.logDebug("nameBrand=" + brand_name);
                                AppUtils.logDebug("nameBrand size=" + series_list.size());
                            }
                        }
                        // The catalog is filled only after every brand parsed, so a failure in any
                        // brand, series or model leaves all three unset.
                        catalog.setBrands(brandList);
                        catalog.setSeriesMap(seriesMap);
                        catalog.setModelMap(modelMap);

                        AppUtils.logDebug("brandsLists size=" + brandList.size());
                        AppUtils.logDebug("mapSeries size=" + seriesMap.size());
                        AppUtils.logDebug("mapModels size=" + modelMap.size());
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return catalog;
    }

    /**
     * 解析json,获取信息
     * 加载话题数据
     */
    public static Object parseTopicList(String jsonString) {
        // Gated on total rather than rspCode: code ends 0 when rows were read, 2 when total is
        // positive but rows is empty, and 1 when total is zero or less. A missing total throws and
        // leaves code as constructed.
        ResponseData resData = new ResponseData();
        JSONObject jsonObject = null;
        JSONObject jsonObj = null;
        JSONArray jsonAry = null;
        JSONArray jsonAry2 = null;
        try {
            jsonObject = new JSONObject(jsonString);
            int total = jsonObject.getInt("total");
            if (total > 0) {
                // code is set to 0 before the rows are read, so a row that fails to parse leaves
                // code 0 with profiles unset.
                resData.code = 0;
                List<UserProfile> profileLists = new ArrayList<UserProfile>();

                jsonAry = jsonObject.getJSONArray("rows");

                if (jsonAry.length() > 0) {
                    for (int i = 0; i < jsonAry.length(); i++) {
                        jsonObj = (JSONObject) jsonAry.opt(i);
                        UserProfile profile = new UserProfile();
                        String id = jsonObj.getString("id");
                        String content = jsonObj.getString("title");
                        String desc = jsonObj.getString("content");
                        String date = jsonObj.getString("createDate");
                        // Field mapping as the code stands: title goes to setPhone, content to
                        // setUsername, praise to setLevel and the formatted createDate to
                        // setPortrait.
                        profile.setId(id);
                        profile.setPhone(content);
                        profile.setUsername(desc);
                        profile.setLevel(jsonObj.getInt("praise"));
                        profile.setPortrait(AppUtils.formatDate(date));
                        jsonAry2 = jsonObj.getJSONArray("images");
                        if (jsonAry2.length() > 0) {
                            List<Map<String, String>> images = new ArrayList<Map<String, String>>();
                            for (int j = 0; j < jsonAry2.length(); j++) {
                                Map<String, String> map = new HashMap<String, String>();
                                JSONObject jsonObj2 = (JSONObject) jsonAry2.opt(j);
                                String originPath = jsonObj2.getString("path");
                                // breviaryPath is optional; when it is empty or the literal text
                                // "null" the original path is used, so each image map always has
                                // both keys.
                                String thumbPath = jsonObj2.optString("breviaryPath", "");
                                if (TextUtils.isEmpty(thumbPath) || thumbPath.equals("null")) {
                                    thumbPath = originPath;
                                }
                                map.put("path", originPath);
                                map.put("breviaryPath", thumbPath);
                                images.add(map);
                            }
                            // setTags is called only when the post has images.
                            profile.setTags(images);
                        }

                        // getJSONObject throws when user is missing or not an object, which
                        // abandons the whole list; username goes to setNickname and portrait to
                        // setCompany.
                        JSONObject json = jsonObj.getJSONObject("user");

                        if (json != null) {
                            UserSession session = new UserSession();
                            String nickname = json.getString("username");
                            String heard = json.getString("portrait");
                            session.setNickname(nickname);
                            session.setCompany(heard);
                            profile.setSession(session);
                        }
                        profileLists.add(profile);
                    }
                    // Assigned only after every row parsed.
                    resData.profiles = profileLists;
                } else {
                    resData.code = 2;
                }
            } else {
                resData.code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resData;
    }

    /**
     * 我的话题
     */
    public static Object parseMyTopics(String jsonString) {
        // Same row mapping as parseTopicList, but gated on rspCode 0 and read from the rows array
        // inside myTopics. There is no total check, so an empty rows array gives code 2 and any
        // non-zero rspCode gives 1.
        ResponseData resData = new ResponseData();
        JSONObject jsonObject = null;
        JSONObject jsonObj = null;
        JSONObject jsonObj2 = null;
        JSONArray jsonAry = null;
        JSONArray jsonAry2 = null;
        try {
            jsonObject = new JSONObject(jsonString);
            int rspCode = jsonObject.getInt("rspCode");
            if (rspCode == 0) {
                resData.code = 0;
                List<UserProfile> profileLists = new ArrayList<UserProfile>();

                // myTopics and its rows are required; a missing one throws after code was already
                // set to 0.
                jsonObj = jsonObject.getJSONObject("myTopics");

                jsonAry = jsonObj.getJSONArray("rows");

                if (jsonAry.length() > 0) {
                    for (int i = 0; i < jsonAry.length(); i++) {
                        jsonObj2 = (JSONObject) jsonAry.opt(i);
                        UserProfile profile = new UserProfile();
                        String id = jsonObj2.getString("id");
                        String content = jsonObj2.getString("title");
                        String desc = jsonObj2.getString("content");
                        String date = jsonObj2.getString("createDate");
                        profile.setId(id);
                        profile.setPhone(content);
                        profile.setUsername(desc);
                        profile.setLevel(jsonObj2.getInt("praise"));
                        profile.setPortrait(AppUtils.formatDate(date));
                        jsonAry2 = jsonObj2.getJSONArray("images");
                        if (jsonAry2.length() > 0) {
                            List<Map<String, String>> images = new ArrayList<Map<String, String>>();
                            for (int j = 0; j < jsonAry2.length(); j++) {
                                Map<String, String> map = new HashMap<String, String>();
                                JSONObject jsonObj3 = (JSONObject) jsonAry2.opt(j);
                                String originPath = jsonObj3.getString("path");
                                String thumbPath = jsonObj3.optString("breviaryPath", "");
                                if (TextUtils.isEmpty(thumbPath) || thumbPath.equals("null")) {
                                    thumbPath = originPath;
                                }
                                map.put("path", originPath);
                                map.put("breviaryPath", thumbPath);
                                images.add(map);
                            }
                            profile.setTags(images);
                        }

                        JSONObject json = jsonObj2.getJSONObject("user");

                        if (json != null) {
                            UserSession session = new UserSession();
                            String nickname = json.getString("username");
                            String heard = json.getString("portrait");
                            session.setNickname(nickname);
                            session.setCompany(heard);
                            profile.setSession(session);
                        }
                        profileLists.add(profile);
                    }
                    resData.profiles = profileLists;
                } else {
                    resData.code = 2;
                }
            } else {
                resData.code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resData;
    }

    /**
     * 解析json,获取回复信息
     */
    public static Object parseReplies(String jsonString) {
        ResponseData resData = new ResponseData();
        JSONObject jsonObject = null;
        JSONObject jsonObj = null;
        JSONArray jsonAry = null;
        JSONObject jsonObj2 = null;
        try {
            jsonObject = new JSONObject(jsonString);
            // A missing rspCode reads as -1 and falls to the default branch, which sets code 1.
            int rspCode = jsonObject.optInt("rspCode", -1);
            resData.code = rspCode;

            switch (rspCode) {
                case 0:
                    jsonObj = jsonObject.getJSONObject("replys");

                    // total inside replys is required; a total of zero or less leaves code 0 with
                    // profiles unset, unlike the empty rows case below, which sets 2.
                    if (jsonObj.getInt("total") > 0) {
                        List<UserProfile> profileLists = new ArrayList<UserProfile>();

                        jsonAry = jsonObj.getJSONArray("rows");

                        if (jsonAry.length() > 0) {
                            for (int i = 0; i < jsonAry.length(); i++) {
                                jsonObj2 = (JSONObject) jsonAry.opt(i);
                                UserProfile profile = new UserProfile();
                                String id = jsonObj2.getString("id");
                                String content = jsonObj2.getString("content");
                                String date = jsonObj2.getString("createDate");
                                // Replies have no title or images: content goes to setUsername,
                                // praise to setLevel and the formatted createDate to setPortrait.
                                profile.setId(id);
                                profile.setUsername(content);
                                profile.setLevel(jsonObj2.getInt("praise"));
                                profile.setPortrait(AppUtils.formatDate(date));
                                JSONObject json = jsonObj2.getJSONObject("user");

                                if (json != null) {
                                    UserSession session = new UserSession();
                                    String nickname = json.getString("username");
                                    String heard = json.getString("portrait");
                                    session.setNickname(nickname);
                                    session.setCompany(heard);
                                    profile.setSession(session);
                                }
                                profileLists.add(profile);
                            }
                            resData.profiles = profileLists;
                        } else {
                            resData.code = 2;
                        }
                    }
                    break;
                default:
                    resData.code = 1;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resData;
    }

    /**
     * 解析json,获取通知信息
     */
    public static Object parseInformList(String jsonString) {
        ResponseData resData = new ResponseData();
        JSONObject jsonObject = null;
        JSONObject jsonObj = null;
        JSONArray jsonAry = null;
        JSONObject jsonObj2 = null;
        try {
            jsonObject = new JSONObject(jsonString);
            int rspCode = jsonObject.optInt("rspCode", -1);
            // Any non-zero rspCode is kept as the code, and a missing one stays -1; rspDesc is
            // required and a missing one throws after the code is set, leaving message unset.
            resData.code = rspCode;
            String rspDesc = jsonObject.getString("rspDesc");
            resData.message = rspDesc;

            switch (rspCode) {
                case 0:
                    jsonObj = jsonObject.getJSONObject("inform2Client");

                    // count takes total, defaulting to 0 when absent, and rows is read only for a
                    // positive total.
                    int total = jsonObj.optInt("total", 0);
                    resData.count = total;

                    if (total > 0) {
                        jsonAry = jsonObj.getJSONArray("rows");
                        List<Notice> listInform = new ArrayList<Notice>();

                        if (jsonAry.length() > 0) {
                            for (int i = 0; i < jsonAry.length(); i++) {
                                jsonObj2 = (JSONObject) jsonAry.opt(i);
                                // The row id, then from the nested inform its id, content,
                                // createDate, imgPath and url.
                                String id = jsonObj2.getString("id");
                                Notice inform = new Notice();
                                JSONObject json = jsonObj2.getJSONObject("inform");
                                inform.setId(id);
                                String noticeId = json.getString("id");
                                String text = json.getString("content");
                                String date = json.getString("createDate");
                                // imgPath and url are required; a row missing either throws and
                                // loses the whole records list, which is assigned only after the
                                // loop.
                                String imagePath = json.getString("imgPath");
                                String url = json.getString("url");

                                inform.setNoticeId(noticeId);
                                inform.setText(text);
                                inform.setImagePath(imagePath);
                                inform.setDate(AppUtils.formatDate(date));
                                inform.setUrl(url);

                                listInform.add(inform);
                            }
                            resData.records = listInform;

                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resData;
    }

    /**
     * 去掉首尾字符后解析json,获取指定字段
     *
     * @return 字段值，解析失败时为null
     */
    public static String extractField(String updateParams, String param) {
        JSONObject jsonObject = null;
        String url = null;

        // A null updateParams throws NullPointerException at substring, which this catch does not
        // cover.
        try {
            // The first and last characters are dropped, e.g. [{"url":"x"}] becomes {"url":"x"}.
            // Input shorter than two characters throws StringIndexOutOfBoundsException and gives null.
            String updateInfo = updateParams.substring(1, updateParams.length() - 1);
            jsonObject = new JSONObject(updateInfo);
            // A missing field makes getString throw, so null is returned.
            url = jsonObject.getString(param);

            AppUtils.logDebug("object===" + jsonObject);
            AppUtils.logDebug("url===" + url);
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return url;
    }

}
