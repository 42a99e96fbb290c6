/*
 * Response bean listing categories, each an ID and name pair.
 */
package com.solmetec.maizuo.bean;

import java.util.List;

public class InfoTypeBean extends BaseBean {
    /**
     * Not initialized, so getData returns null until a list is set.
     */
    private List<TypeEntry> data;

    public List<TypeEntry> getData() {
        return data;
    }

    public void setData(List<TypeEntry> data) {
        this.data = data;
    }

    public static class TypeEntry {
        private String catInofId;
        private String catName;

        /**
         * This is the only constructor, so Java supplies no no-argument one, and each TypeEntry
         * needs both values when it is created.
         */
        public TypeEntry(String catInofId, String catName) {
            this.catInofId = catInofId;
            this.catName = catName;
        }

        public String getCatInofId() {
            return catInofId;
        }

        public void setCatInofId(String catInofId) {
            this.catInofId = catInofId;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }
    }
}
