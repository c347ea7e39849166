/*
 * Holds one catalog feed entry, which Gson fills with an item, a package, or neither, so callers
 * check which getter returns non-null. The no-argument constructor lets Gson create the object,
 * and the two-argument one builds entries in code.
 */
package com.galrelor.android.api.sales.model.pos.catalog;

import androidx.annotation.Keep;

import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.google.gson.annotations.SerializedName;

/** One catalog feed entry: either an item or a package. */
@Keep
public class CatalogItemOrPackageContainer {
    @SerializedName("Item") private CatalogItem item;
    @SerializedName("Package") private CatalogPackage catalogPackage;

    public CatalogItemOrPackageContainer() {
    }

    public CatalogItemOrPackageContainer(CatalogItem item, CatalogPackage catalogPackage) {
        this.item = item;
        this.catalogPackage = catalogPackage;
    }

    public CatalogItem getItem() { return item; }
    public CatalogPackage getPackage() { return catalogPackage; }
}
