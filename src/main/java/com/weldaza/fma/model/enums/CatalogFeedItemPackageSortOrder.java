/*
 * Supplies a comparator for each catalog sort choice over containers that hold either a package or
 * an item. Every comparator first puts null containers after non-null ones, then compares by name,
 * price or deal status. The price orders break ties by name. getComparator(other) chains any order
 * with a further comparator for the remaining ties.
 */
package com.weldaza.fma.model.enums;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.domain.pos.util.CartItemUtil;

import java.math.BigDecimal;
import java.util.Comparator;

public enum CatalogFeedItemPackageSortOrder {
    ALPHABETICALLY {
        @Override
        public Comparator<CatalogItemOrPackageContainer> getComparator() {
            // The name comes from the package when one is present, otherwise from the item, and is
            // compared ignoring case.
            return (a1, a2) -> {
                int compareNullness = compareNullness(a1, a2);
                // compareNullness returns 0 both when both are null and when both are present. The
                // a1 == null check stops the two-null case from reaching the name lookups.
                if (a1 == null || compareNullness != 0) {
                    return compareNullness;
                }
                String comp1 =
                        a1.getPackage() != null ? a1.getPackage().getName() : a1.getItem().getName();
                String comp2 =
                        a2.getPackage() != null ? a2.getPackage().getName() : a2.getItem().getName();
                return comp1.compareToIgnoreCase(comp2);
            };
        }
    },
    PRICE_ASC {
        @Override
        public Comparator<CatalogItemOrPackageContainer> getComparator() {
            return (a, b) -> {
                int compare = compareNullness(a, b);
                if (a == null || compare != 0) {
                    return compare;
                }
                // Items use their sale price, and packages use sortPriceFor. A missing price
                // counts as zero, so for example 5 sorts before 10, and a null price sorts with
                // the free entries.
                BigDecimal p1 = a.getItem() != null ? a.getItem().getSalePrice() : sortPriceFor(a.getPackage());
                BigDecimal p2 = b.getItem() != null ? b.getItem().getSalePrice() : sortPriceFor(b.getPackage());
                if (p1 == null) p1 = BigDecimal.ZERO;
                if (p2 == null) p2 = BigDecimal.ZERO;
                compare = p1.compareTo(p2);
                // Equal prices fall back to alphabetical order, so the result is stable by name.
                if(compare == 0) {
                    return ALPHABETICALLY.getComparator().compare(a, b);
                }
                return compare;
            };
        }
    },
    PRICE_DESC {
        @Override
        public Comparator<CatalogItemOrPackageContainer> getComparator() {
            return (a, b) -> {
                int compare = compareNullness(a, b);
                if (a == null || compare != 0) {
                    return compare;
                }
                BigDecimal p1 = a.getItem() != null ? a.getItem().getSalePrice() : sortPriceFor(a.getPackage());
                BigDecimal p2 = b.getItem() != null ? b.getItem().getSalePrice() : sortPriceFor(b.getPackage());
                if (p1 == null) p1 = BigDecimal.ZERO;
                if (p2 == null) p2 = BigDecimal.ZERO;
                // Arguments are swapped against PRICE_ASC so that higher prices come first; ties
                // still go alphabetically ascending.
                compare = p2.compareTo(p1);
                if(compare == 0) {
                    return ALPHABETICALLY.getComparator().compare(a, b);
                }
                return compare;
            };
        }
    },
    DEALS_FIRST {
        @Override
        public Comparator<CatalogItemOrPackageContainer> getComparator() {
            return (a1, a2) -> {
                int compare = compareNullness(a1, a2);
                if (a1 == null || compare != 0) {
                    return compare;
                }
                boolean a1IsDeal = a1.getItem() != null
                        ? a1.getItem().isDeal()
                        : CartItemUtil.isDeal(a1.getPackage());
                boolean a2IsDeal = a2.getItem() != null
                        ? a2.getItem().isDeal()
                        : CartItemUtil.isDeal(a2.getPackage());
                // Deals sort before non-deals. Two deals or two non-deals compare as 0 with no
                // name tiebreak; use getComparator(other) to add one.
                if (a1IsDeal && !a2IsDeal) {
                    compare = -1;
                } else if (!a1IsDeal && a2IsDeal) {
                    compare = 1;
                }
                return compare;
            };
        }
    };

    static int compareNullness(CatalogItemOrPackageContainer a1, CatalogItemOrPackageContainer a2) {
        return checkNull(a1, a2);
    }

    static BigDecimal sortPriceFor(CatalogPackage a) {
        return getSortPrice(a);
    }

    /**
     * Non-null sorts before null: (null, x) gives 1, (x, null) gives -1, and two nulls or two
     * non-nulls give 0.
     */
    private static int checkNull(CatalogItemOrPackageContainer a1, CatalogItemOrPackageContainer a2) {
        if ((a1 == null && a2 == null)
                || (a1 != null && a2 != null)) {
            return 0;
        }
        if (a1 == null) {
            return 1;
        }
        return -1;
    }

    /**
     * Contract packages sort by their autopay price, and other packages by their discount price.
     */
    private static BigDecimal getSortPrice(CatalogPackage a) {
        return a.isContract() ? a.getPricing().getAutopayPrice() : a.getPricing().getDiscountPrice();
    }

    public abstract Comparator<CatalogItemOrPackageContainer> getComparator();

    /**
     * Uses this order first and only asks otherComparator when this order reports a tie.
     */
    public  Comparator<CatalogItemOrPackageContainer> getComparator(Comparator<CatalogItemOrPackageContainer> otherComparator) {
        return (a1, a2) -> {
            int compare = CatalogFeedItemPackageSortOrder.this.getComparator().compare(a1, a2);
            if (compare == 0) {
                return otherComparator.compare(a1, a2);
            }
            return compare;
        };
    }
}
