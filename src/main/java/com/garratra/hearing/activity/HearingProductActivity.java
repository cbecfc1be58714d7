/*
 * Browses hearing-aid products, with brand, series, model and price filters and paged loading.
 * loadBrands fetches the brand catalog and parseBrands stores it; the option builders read it to
 * fill ListPopup choices written as name--code strings. The filter state lives in the TextViews
 * themselves: the name labels and the id views that loadProducts reads when it builds a request.
 * HearingProductCallback passes replies to onProductsLoaded, which rebuilds or extends products
 * and shows or hides the load-more footer. Scrolling to the end then raises page and loads again.
 */
package com.garratra.hearing.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.garratra.hearing.R;
import com.garratra.hearing.adapter.HearingAidProductAdapter;
import com.garratra.hearing.api.ApiClient;
import com.garratra.hearing.model.Brand;
import com.garratra.hearing.model.HearingAidProduct;
import com.garratra.hearing.model.ModelItem;
import com.garratra.hearing.model.ProductCatalog;
import com.garratra.hearing.model.SeriesItem;
import com.garratra.hearing.model.ServerResponse;
import com.garratra.hearing.util.AppUtils;
import com.garratra.hearing.util.JsonParser;
import com.garratra.hearing.util.ListPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class HearingProductActivity extends HearingBaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener {
    private List<HearingAidProduct> products;
    private ProductCatalog brandData;
    private ListView productList;
    private RelativeLayout brandLayout;
    private RelativeLayout seriesLayout;
    private RelativeLayout modelLayout;
    private RelativeLayout priceLayout;
    TextView brandName;
    TextView seriesName;
    TextView modelName;
    TextView priceName;
    TextView brandId;
    TextView seriesId;
    TextView modelId;
    /**
     * Absolute image URLs, kept at the same index as products and cleared with it on page 1.
     */
    ArrayList<String> imageUrls;
    Context context;
    private ListPopup filterHelper;
    private HearingAidProductAdapter productAdapter;
    private View loadMoreView;
    /**
     * Only setLoadMoreVisible sets this. onScrollStateChanged asks for the next page only while it
     * is true.
     */
    private boolean hasMore = true;
    /**
     * Scrolling raises it, and the top-bar action resets it to 1. onProductsLoaded drops old
     * results only when it is 1.
     */
    private int page = 1;
    private int pageSize = 10;
    private Handler imageHandler = new HearingProductHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContent();
        initViews();
    }

    private void initContent() {
        context = this;
        View rootView = LayoutInflater.from(context).inflate(R.layout.hearingaid_product, null);
        setContentView(rootView);
        initData(rootView);

        setRightAction("筛选", -1);

        String[] menuItems = getResources().getStringArray(R.array.hearingAid_array);
        setTitleText(menuItems[3]);

        confirmExit = false;
    }

    private void initViews() {
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.common_loadmore_view, null);
        loadMoreView.setVisibility(View.GONE);

        products = new ArrayList<HearingAidProduct>();
        imageUrls = new ArrayList<String>();
        brandData = new ProductCatalog();
        productList = (ListView) findViewById(R.id.listView);
        // The footer is added before setAdapter and starts hidden. setLoadMoreVisible shows it
        // only after a full page arrives.
        productList.addFooterView(loadMoreView);

        productAdapter = new HearingAidProductAdapter(context, products, imageHandler);
        productList.setAdapter(productAdapter);
        productList.setOnItemClickListener(new HearingProductItemClickListener(this));
        productList.setOnScrollListener(this);

        // The catalog request and the first product request go out together. The product list does
        // not wait for the catalog, which only the filter popups read.
        loadBrands();

        filterHelper = new ListPopup();

        brandLayout = (RelativeLayout) findViewById(R.id.product_brand);
        brandLayout.setOnClickListener(this);
        seriesLayout = (RelativeLayout) findViewById(R.id.product_series);
        seriesLayout.setOnClickListener(this);
        modelLayout = (RelativeLayout) findViewById(R.id.product_model);
        modelLayout.setOnClickListener(this);
        priceLayout = (RelativeLayout) findViewById(R.id.product_price);
        priceLayout.setOnClickListener(this);

        brandName = (TextView) findViewById(R.id.product_brand_name);
        seriesName = (TextView) findViewById(R.id.product_series_name);
        modelName = (TextView) findViewById(R.id.product_model_name);
        priceName = (TextView) findViewById(R.id.product_price_name);

        brandId = (TextView) findViewById(R.id.product_brand_id);
        seriesId = (TextView) findViewById(R.id.product_series_id);
        modelId = (TextView) findViewById(R.id.product_model_id);

        // While the id views are empty or 0 and the price label reads 价格, this request carries no
        // filters.
        loadProducts();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.topBar_right_layout:
                // The top-bar action runs the search again from page 1 with the current filter
                // labels.
                page = 1;
                loadProducts();
                break;
            case R.id.product_brand:

                // Each popup gets a fresh option list built from the catalog and the current
                // labels, so the series and model choices follow the brand and series already
                // picked.
                filterHelper.show(context, brandLayout, getBrandOptions(), new ProductBrandFilterListener(this));

                break;
            case R.id.product_series:

                filterHelper.show(context, seriesLayout, getSeriesOptions(), new ProductSeriesFilterListener(this));

                break;
            case R.id.product_model:

                filterHelper.show(context, modelLayout, getModelOptions(), new ProductModelFilterListener(this));

                break;
            case R.id.product_price:
                filterHelper.show(context, priceLayout, getPriceOptions(), new ProductPriceFilterListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the filter TextViews. An id that is empty or 0 is left out; 0 is the
     * code of the 全部--0 entry at the head of every option list.
     */
    public void loadProducts() {
        RequestParams params = new RequestParams();

        String bId = brandId.getText().toString().trim();
        String sId = seriesId.getText().toString().trim();
        String mId = modelId.getText().toString().trim();

        if (!TextUtils.isEmpty(bId) && !bId.equals("0")) {
            params.put("brand", bId);
        }

        if (!TextUtils.isEmpty(sId) && !sId.equals("0")) {
            params.put("series", sId);
        }

        if (!TextUtils.isEmpty(mId) && !mId.equals("0")) {
            params.put("model", mId);
        }

        // A price filter is sent unless the label reads 价格. For 5000以上 only lt_price=5000 is sent.
        // Any other label is split on the dash: for 1000-2000, gt_price gets 2000 and lt_price
        // gets 1000.
        String priceStr = priceName.getText().toString().trim();
        if (!priceStr.equals("价格")) {
            if (priceStr.contains("以上")) {
                params.put("lt_price", "5000");
            } else {
                String highPrice = priceStr.split("-")[1];
                String lowPrice = priceStr.split("-")[0];
                params.put("gt_price", highPrice);
                params.put("lt_price", lowPrice);
            }
        }

        params.put("page", page);
        params.put("rows", pageSize);

        String url = "http://203.0.113.10:8080/tlyht/user/getHearingProduct";
        ApiClient.post(context, params, url, new HearingProductCallback(this));
    }

    /**
     * Page 1 clears products and imageUrls; later pages append to them. brand, series and model
     * arrive as nested maps, and only each one's name is copied. Each image path is prefixed with
     * the server base address before it is stored in imageUrls.
     */
    public void onProductsLoaded(ServerResponse serverResponse) {
        if (page == 1) {
            products.clear();
            imageUrls.clear();
        }

        Vector<HashMap<String, Object>> rows = serverResponse.getRows();
        if (rows != null && rows.size() > 0) {
            for (int i = 0; i < rows.size(); i++) {
                HashMap<String, Object> item = rows.get(i);
                HearingAidProduct p = new HearingAidProduct();
                p.setId((String) item.get("id"));
                p.setName((String) item.get("name"));

                String imageUrl = (String) item.get("img");
                p.setImagePath(imageUrl);

                p.setPrice((String) item.get("price"));

                Map<String, Object> model = (Map<String, Object>) item.get("model");
                p.setModel((String) model.get("name"));
                p.setBrand((String) ((Map<String, Object>) item.get("brand")).get("name"));
                p.setSeries((String) ((Map<String, Object>) item.get("series")).get("name"));
                products.add(p);
                imageUrls.add("http://203.0.113.10:8080" + imageUrl);
            }

            // A full page, for example 10 rows with pageSize 10, means more may follow, so the
            // footer stays. 7 rows hide it and stop further loads.
            if (rows.size() >= pageSize) {
                setLoadMoreVisible(true);
            } else {
                setLoadMoreVisible(false);
            }

            // The adapter's items field is pointed at the same products list, not a copy.
            productAdapter.items = products;
            productAdapter.notifyDataSetChanged();
        } else if (page > 1) {
            AppUtils.showToast(context, getString(R.string.data_more_no));
            setLoadMoreVisible(false);
        } else {
            // An empty first page still refreshes the adapter, so the list that was just cleared
            // shows as empty.
            AppUtils.showToast(context, "未搜索到相应的产品");

            productAdapter.items = products;
            productAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadMoreVisible(boolean isVisible) {
        if (isVisible) {
            hasMore = true;
            loadMoreView.setVisibility(View.VISIBLE);
        } else {
            hasMore = false;
            loadMoreView.setVisibility(View.GONE);
        }
    }

    public void loadBrands() {
        RequestParams params = new RequestParams();

        String url = "http://203.0.113.10:8080/tlyht/user/getBrand";
        ApiClient.post(context, params, url, new HearingProductStatusCallback(this));
    }

    /**
     * Replaces the whole catalog. Until this runs, brandData is the ProductCatalog created in
     * initViews.
     */
    public void parseBrands(String jsonData) {
        brandData = (ProductCatalog) JsonParser.parseBrands(jsonData);
    }

    /**
     * Each option is written as name--code. The leading 全部--0 entry has code 0, which loadProducts
     * ignores.
     */
    public List<String> getBrandOptions() {
        List<String> options = new ArrayList<String>();

        List<Brand> brands = brandData.getBrands();
        options.add("全部--0");
        if (brands != null) {
            for (int i = 0; i < brands.size(); i++) {
                options.add(brands.get(i).getName() + "--" + brands.get(i).getCode());
            }
        }

        return options;
    }

    /**
     * seriesMap is keyed by brand name. When the brand label reads 全部 or 品牌, the series of every
     * brand are listed in catalog order; otherwise only the named brand's series are listed. A
     * name missing from the map leaves just 全部--0.
     */
    public List<String> getSeriesOptions() {
        String b_name = brandName.getText().toString().trim();

        List<String> options = new ArrayList<String>();
        options.add("全部--0");

        if (b_name.equals("全部") || b_name.equals("品牌")) {
            List<Brand> brands = brandData.getBrands();
            for (int i = 0; brands != null && i < brands.size(); i++) {
                String brand_name = brands.get(i).getName();

                List<SeriesItem> series = brandData.getSeriesMap().get(brand_name);
                if (series != null) {
                    for (int j = 0; j < series.size(); j++) {
                        options.add(series.get(j).getName() + "--" + series.get(j).getCode());
                    }
                }
            }
        } else {
            List<SeriesItem> series = brandData.getSeriesMap().get(b_name);
            if (series != null) {
                for (int i = 0; i < series.size(); i++) {
                    options.add(series.get(i).getName() + "--" + series.get(i).getCode());
                }
            }
        }

        return options;
    }

    /**
     * modelMap is keyed by series name, and a chosen series lists only its own models. With the
     * series label at 全部 or 系列, models are gathered series by series: from every brand when the
     * brand label is 全部 or 品牌, otherwise from the named brand only.
     */
    public List<String> getModelOptions() {
        String s_name = seriesName.getText().toString().trim();
        List<String> options = new ArrayList<String>();
        options.add("全部--0");

        if (!s_name.equals("全部") && !s_name.equals("系列")) {
            List<ModelItem> models = brandData.getModelMap().get(s_name);
            if (models != null) {
                for (int i = 0; i < models.size(); i++) {
                    options.add(models.get(i).getName() + "--" + models.get(i).getCode());
                }
            }
        } else {
            String b_name = brandName.getText().toString().trim();
            if (b_name.equals("全部") || b_name.equals("品牌")) {
                List<Brand> brands = brandData.getBrands();
                for (int i = 0; brands != null && i < brands.size(); i++) {
                    String brand_name = brands.get(i).getName();

                    List<SeriesItem> series = brandData.getSeriesMap().get(brand_name);
                    if (series != null) {
                        for (int j = 0; j < series.size(); j++) {
                            String series_name = series.get(j).getName();
                            AppUtils.log("s_name==" + series_name);
                            List<ModelItem> items = brandData.getModelMap().get(series_name);
                            if (items != null) {
                                for (int k = 0; k < items.size(); k++) {
                                    options.add(items.get(k).getName() + "--" + items.get(k).getCode());
                                }
                            }
                        }
                    }
                }

            } else {
                String brand_name = brandName.getText().toString().trim();
                List<SeriesItem> series = brandData.getSeriesMap().get(brand_name);
                if (series != null) {
                    for (int j = 0; j < series.size(); j++) {
                        String series_name = series.get(j).getName();
                        AppUtils.log("s_name==" + series_name);
                        List<ModelItem> items = brandData.getModelMap().get(series_name);
                        if (items != null) {
                            for (int k = 0; k < items.size(); k++) {
                                options.add(items.get(k).getName() + "--" + items.get(k).getCode());
                            }
                        }
                    }
                }
            }
        }
        return options;
    }

    /**
     * Fixed ranges whose text loadProducts parses back: a dash separates the two bounds, and 以上
     * marks the open top range.
     */
    public List<String> getPriceOptions() {
        List<String> options = new ArrayList<String>();

        options.add("1000-2000");
        options.add("2000-5000");
        options.add("5000以上");

        return options;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer added in initViews, so this fires when scrolling stops with
        // that footer slot in view, even while the footer is GONE.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == view.getCount() - 1) {
            // hasMore stops new requests after a short or empty page. page is raised before the
            // request, so onProductsLoaded appends the results.
            if (hasMore) {
                page = page + 1;
                loadProducts();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

}
