/*
 * Fetches the whole catalogue through getSpus and keeps it in two static fields that the getters
 * read; until a reply succeeds, both getters report null. The reply is parsed with org.json to
 * reach the result array and with Gson to turn each element into a bean. The same Gson instances
 * also serve other callers through parseList, parseListSnake and fromJson.
 */
package app.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torrevan.collectcard.bean.CategoryBean;
import com.torrevan.collectcard.bean.SpuBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

/**
 * Catalogue cache (categories and spus) loaded from the server, plus the Gson helpers used to read
 * replies.
 */
public class RemoteDataUtil {

    private static final String TAG = "RemoteDataUtil";

    /**
     * A Gson instance does not change after it is built, so one instance of each naming style is
     * shared by every call.
     */
    private static final Gson gson = new Gson();
    private static final Gson snakeGson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Both stay null until the first successful load.
     */
    private static List<CategoryBean> categories;
    private static List<SpuBean> spus;

    /**
     * Asks getSpus for every spu (no filter). Each spu object carries its category as a nested
     * "category" object {id, name, iconUrl, sort}; the categories are collected from there, once
     * per id, and ordered by sort.
     */
    public static void loadRemoteData() {
        // An empty map sends no filter, so every spu is returned.
        Map<String, String> params = new HashMap<>();
        ApiHolder.apiClient.create(ApiService.class).getSpus(params)
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i(TAG, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any other code logs the reply's message field and leaves the cached
                            // lists untouched.
                            if (jsonObject.getInt("code") == 100001) {
                                JSONArray objs = jsonObject.getJSONArray("result");
                                List<SpuBean> spuList = parseList(objs, SpuBean.class);
                                // LinkedHashMap keeps categories in first-seen order, and the
                                // stable sort below preserves that order among equal sort values.
                                Map<Integer, CategoryBean> categoryMap = new LinkedHashMap<>();
                                for (int i = 0; i < objs.length(); i++) {
                                    // getJSONObject throws if an element has no category object,
                                    // which ends parsing in the catch with nothing cached.
                                    JSONObject category = objs.getJSONObject(i).getJSONObject("category");
                                    CategoryBean bean = fromJson(category.toString(), CategoryBean.class);
                                    // Many spus share one category, so only the first object seen
                                    // for each id is kept.
                                    if (!categoryMap.containsKey(bean.getId())) {
                                        categoryMap.put(bean.getId(), bean);
                                    }
                                }
                                List<CategoryBean> categoryList = new ArrayList<>(categoryMap.values());
                                // nullsLast places categories with no sort value after all others
                                // instead of failing on null.
                                Collections.sort(categoryList, Comparator.comparing(CategoryBean::getSort,
                                        Comparator.nullsLast(Comparator.naturalOrder())));
                                // Both fields are set only after the whole reply has parsed, so a
                                // failure partway through keeps whatever was cached before.
                                spus = spuList;
                                categories = categoryList;
                            } else {
                                LogUtils.i(TAG, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            LogUtils.i(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * null until the catalogue has loaded.
     */
    public static List<CategoryBean> getCategories() {
        // Returns the cached list itself, not a copy.
        return categories;
    }

    /**
     * The spus of one category, or of all categories for null, in server order; null until the
     * catalogue has loaded.
     */
    public static List<SpuBean> getSpusByCategory(Integer categoryId) {
        if (spus == null) {
            return null;
        }
        // A new list is built on every call, so callers may change it without touching the cache;
        // the beans inside are shared.
        List<SpuBean> list = new ArrayList<>();
        for (SpuBean spu : spus) {
            // equals compares the ids by value, and a null categoryId keeps every spu.
            if (categoryId == null || categoryId.equals(spu.getCategoryId())) {
                list.add(spu);
            }
        }
        return list;
    }

    /**
     * Each element is read with Gson's default naming (keys spelt like the fields).
     */
    public static <T> List<T> parseList(JSONArray array, Class<T> cls) throws JSONException {
        return parseList(array, cls, gson);
    }

    /**
     * Each element is read with snake_case keys, e.g. face_value -> faceValue.
     */
    public static <T> List<T> parseListSnake(JSONArray array, Class<T> cls) throws JSONException {
        return parseList(array, cls, snakeGson);
    }

    private static <T> List<T> parseList(JSONArray array, Class<T> cls, Gson with) throws JSONException {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each element must be a JSON object. It is turned back into text and parsed by Gson
            // into cls; any other kind of element throws JSONException.
            list.add(with.fromJson(array.getJSONObject(i).toString(), cls));
        }
        return list;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // Uses the default-naming instance, so JSON keys must be spelt like the field names.
        return gson.fromJson(json, cls);
    }
}
