/*
 * A result list of products, each with an id, title, summary, description and a list of Query
 * bounds. Each Query names a dimension with a lower and an upper double bound. Nothing here checks
 * that lower is at most upper or that the dimension names are known.
 */
package com.megvii.alfar.data.model.main;

import java.util.List;

public class MainProductData {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String title;
        private String summary;
        private String description;
        private List<Query> queries;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getDescription() {
            return description;
        }

        public List<Query> getQueries() {
            return queries;
        }
    }

    /**
     * Declared beside ResultBean rather than inside it, so it is referenced as
     * MainProductData.Query.
     */
    public static class Query {
        private String dimension;
        private double lowerBound;
        private double upperBound;

        public String getDimension() {
            return dimension;
        }

        public double getLowerBound() {
            return lowerBound;
        }

        public double getUpperBound() {
            return upperBound;
        }
    }
}
