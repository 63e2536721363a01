/*
 * Holds six strings for one list entry (name, link, image, like, seen, share), filled either all
 * at once by the six-argument constructor or one by one through setters, and read back through
 * matching getters.
 */
package com.garmezo.palybox;

public class list_view {
    /**
     * These fields are package-private, so code in this package can read or change them without
     * going through the accessors.
     */
    String name,link,image,like,seen,share;
    /**
     * Each argument is stored exactly as given, null included, with no checks or parsing.
     */
    public list_view(String name, String link, String image,String like,String seen,String share) {
        this.name = name;
        this.link = link;
        this.image = image;
        this.like = like;
        this.seen = seen;
        this.share = share;
    }
    /**
     * Every field stays null until its setter is called.
     */
    public list_view(){}

    public String getLink() {
        return link;
    }

    public String getShare() {
        return share;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
    public String getLike() {
        return like;
    }

    public String getSeen() {
        return seen;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }
    public void setLike(String like) {
        this.like = like;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }
}
