/*
 * Plain bean holding one SignBookEntity in signlist, a list of Book in bayList, and a list of
 * RCountrEntity in recommenlist. That last list is the same item type HomeMultipleItemAdapter
 * takes. Every field is null until its setter runs.
 */
package com.torletor.readdog.entity;

import java.util.List;

public class SignEntity {
    private SignBookEntity signlist;
    private List<Book> bayList;
    private List<RCountrEntity> recommenlist;

    public List<Book> getBayList() {
        return bayList;
    }

    public void setBayList(List<Book> bayList) {
        this.bayList = bayList;
    }

    public SignBookEntity getSignlist() {
        return signlist;
    }

    public void setSignlist(SignBookEntity signlist) {
        this.signlist = signlist;
    }

    public List<RCountrEntity> getRecommenlist() {
        return recommenlist;
    }

    public void setRecommenlist(List<RCountrEntity> recommenlist) {
        this.recommenlist = recommenlist;
    }
}
