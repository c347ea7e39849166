/*
 * Supplies a comparator for each voucher sort choice. Both expiry orders first put unused vouchers
 * ahead of used ones through UNUSED_FIRST. They then compare expiry dates and fall back to TITLE
 * on equal dates. None of these comparators handle null vouchers, titles or dates.
 */
package com.weldaza.fma.model.enums;

import com.weldaza.fma.model.PKVVoucher;

import java.util.Comparator;
import java.util.Date;

public enum PKVVoucherSortOrder    {
	TITLE {
		@Override
		public Comparator<PKVVoucher> getComparator() {
			// Uses a case-sensitive natural order of the titles, so for example "Zed" sorts before
			// "apple".
			return (voucher1, voucher2) -> voucher1.getPerkTitle().compareTo(voucher2.getPerkTitle());
		}
	},
	EXP_DATE_ASC {
		@Override
		public Comparator<PKVVoucher> getComparator() {
			return (voucher1, voucher2) -> {
                // The unused-first grouping outranks the date, so an unused voucher expiring late
                // still precedes a used one expiring early.
                int unusedSort = UNUSED_FIRST.getComparator().compare(voucher1, voucher2);
                if (unusedSort != 0) {
                    return unusedSort;
                }
                int expDateSort = voucher1.getExpireDate().compareTo(voucher2.getExpireDate());
                if (expDateSort == 0) {
                    return TITLE.getComparator().compare(voucher1, voucher2);
                }
                return expDateSort;
            };
		}
	},
	EXP_DATE_DESC {
		@Override
		public Comparator<PKVVoucher> getComparator() {
			return (voucher1, voucher2) -> {
                int unusedSort = UNUSED_FIRST.getComparator().compare(voucher1, voucher2);
                if (unusedSort != 0) {
                    return unusedSort;
                }
                Date expireDate1 = voucher1.getExpireDate();
                Date expireDate2 = voucher2.getExpireDate();
                // The arguments are reversed so that the latest expiry comes first; equal dates go
                // by title ascending.
                int expDateSort = expireDate2.compareTo(expireDate1);
                if (expDateSort == 0) {
                    return TITLE.getComparator().compare(voucher1, voucher2);
                }
                return expDateSort;
            };
		}
	},
	UNUSED_FIRST {
		@Override
		public Comparator<PKVVoucher> getComparator() {
			return (voucher1, voucher2) -> {
                boolean v1Unused = voucher1.isUnused();
                boolean v2Unused = voucher2.isUnused();
                // An unused voucher sorts ahead of a used one. Two vouchers in the same state tie
                // at 0, which lets the callers' date and title steps decide.
                if (v1Unused && !v2Unused) {
                    return -1;
                } else if (!v1Unused && v2Unused) {
                    return 1;
                } else {
                    return 0;
                }
            };
		}
	};
	
	public abstract Comparator<PKVVoucher> getComparator();
}
