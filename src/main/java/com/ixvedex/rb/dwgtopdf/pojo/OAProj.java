/*
 * Plain holder for three strings (item id, release status list and release date), with a
 * no-argument constructor, an all-field constructor and accessors.
 */
package com.ixvedex.rb.dwgtopdf.pojo;

public class OAProj {
    private String itemId;
    private String releaseStatusList;
    private String dateReleased;

    public OAProj(){}
    /**
     * Arguments are positional in the order item id, release status list, release date, so
     * swapping two of the strings still compiles.
     */
    public OAProj(String item_id, String release_status_list, String date_released) {
        this.itemId = item_id;
        this.releaseStatusList = release_status_list;
        this.dateReleased = date_released;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getReleaseStatusList() {
        return releaseStatusList;
    }

    public void setReleaseStatusList(String releaseStatusList) {
        this.releaseStatusList = releaseStatusList;
    }

    public String getDateReleased() {
        return dateReleased;
    }

    public void setDateReleased(String dateReleased) {
        this.dateReleased = dateReleased;
    }

    @Override
    public String toString() {
        // Labels use the snake_case names item_id, release_status_list and date_released, not the
        // camelCase field names.
        return "OAProj{" +
                "item_id='" + itemId + '\'' +
                ", release_status_list='" + releaseStatusList + '\'' +
                ", date_released='" + dateReleased + '\'' +
                '}';
    }
}
