/*
 * Groups three lists: IndexPoster entries, IndexRecommTypeVo entries and IndexRecommCourseVoData
 * groups. Each group pairs a type id and name with its own list of IndexRecommCourseVo entries.
 * Accessors store and return list references unchanged, and every list is null until set.
 */
package com.zallanor.edu.model;

import java.util.List;

public class HomeData {

    private List<IndexPoster> indexPosterList;
    private List<IndexRecommTypeVo> indexRecommTypeList;
    private List<IndexRecommCourseVoData> indexRecommCourseList;

    public List<IndexRecommCourseVoData> getIndexRecommCourseList() {
        return indexRecommCourseList;
    }

    public void setIndexRecommCourseList(List<IndexRecommCourseVoData> indexRecommCourseList) {
        this.indexRecommCourseList = indexRecommCourseList;
    }

    public List<IndexRecommTypeVo> getIndexRecommTypeList() {
        return indexRecommTypeList;
    }

    public void setIndexRecommTypeList(List<IndexRecommTypeVo> indexRecommTypeList) {
        this.indexRecommTypeList = indexRecommTypeList;
    }

    public List<IndexPoster> getIndexPosterList() {
        return indexPosterList;
    }

    public void setIndexPosterList(List<IndexPoster> indexPosterList) {
        this.indexPosterList = indexPosterList;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing HomeData. In
     * Java source it can only be created through one, as outer.new IndexRecommCourseVoData().
     */
    public class IndexRecommCourseVoData{

        private String typeId;
        private String typeName;
        /**
         * Null until setTypeCourseList is called. The getter returns the same reference.
         */
        private List<IndexRecommCourseVo> typeCourseList ;

        public List<IndexRecommCourseVo> getTypeCourseList() {
            return typeCourseList;
        }

        public void setTypeCourseList(List<IndexRecommCourseVo> typeCourseList) {
            this.typeCourseList = typeCourseList;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

    }




}
