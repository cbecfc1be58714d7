/*
 * Holds the brand library in three levels linked by name: brands, then series looked up by brand
 * name, then models looked up by series name. Each static label method reads one level and turns
 * its items into "name--code" strings. Each returns an empty list whenever that level or key is
 * missing.
 */
package com.garratra.hearing.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The brand library: brands, their series keyed by brand name and the models keyed by series
 * name. The label lists read "name--code", as the pickers split them.
 */
public class ProductCatalog {

    private List<Brand> brands;
    private Map<String, List<SeriesItem>> seriesMap;
    private Map<String, List<ModelItem>> modelMap;

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public Map<String, List<SeriesItem>> getSeriesMap() {
        return seriesMap;
    }

    public void setSeriesMap(Map<String, List<SeriesItem>> seriesMap) {
        this.seriesMap = seriesMap;
    }

    public Map<String, List<ModelItem>> getModelMap() {
        return modelMap;
    }

    public void setModelMap(Map<String, List<ModelItem>> modelMap) {
        this.modelMap = modelMap;
    }

    public static List<String> brandLabels(ProductCatalog catalog) {
        List<String> labels = new ArrayList<String>();
        // A null brand list yields an empty list, not null.
        if (catalog.brands != null) {
            for (Brand brand : catalog.brands) {
                // Each label is the name, two dashes, then the code. For example, a brand named
                // Alpha with code 07 gives "Alpha--07".
                labels.add(brand.getName() + "--" + brand.getCode());
            }
        }
        return labels;
    }

    public static List<String> seriesLabels(ProductCatalog catalog, String brandName) {
        List<String> labels = new ArrayList<String>();
        // Both the map and the brand key are checked, so an unknown brand name gives an empty list
        // rather than failing.
        if (catalog.seriesMap != null && catalog.seriesMap.get(brandName) != null) {
            for (SeriesItem series : catalog.seriesMap.get(brandName)) {
                labels.add(series.getName() + "--" + series.getCode());
            }
        }
        return labels;
    }

    /** Models are keyed by series name alone, so the brand name is not needed to find them. */
    public static List<String> modelLabels(ProductCatalog catalog, String brandName, String seriesName) {
        List<String> labels = new ArrayList<String>();
        // A missing model map or series key gives an empty list.
        if (catalog.modelMap != null && catalog.modelMap.get(seriesName) != null) {
            for (ModelItem model : catalog.modelMap.get(seriesName)) {
                labels.add(model.getName() + "--" + model.getCode());
            }
        }
        return labels;
    }
}
