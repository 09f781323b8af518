// Stub for the maker's network library, which no registry serves (see README).
package com.bazooka.networklibs.core.model;

/**
 * Stand-in for the maker's network library (com.bazooka.networklibs, not served): the navigate ad
 * from the ad server, with the country code it is shown in.
 */
public class Advertisement {
    private String local;

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    @Override
    public String toString() {
        return "Advertisement{local=" + local + "}";
    }
}
