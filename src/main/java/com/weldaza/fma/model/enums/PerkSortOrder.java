package com.weldaza.fma.model.enums;

import com.weldaza.fma.model.Perk;

import java.util.Comparator;

public enum PerkSortOrder   {
	/**
	 * Sort the perks by their title.
	 */
	TITLE()  {
		@Override
		public Comparator<Perk> getComparator() {
			// Null perks sort last. Two perks without titles compare equal, and a perk whose title
			// is missing goes after one that has a title.
			Comparator<Perk> comparator = (perk1, perk2) -> {
				if(perk1 == null && perk2 == null) {
					return 0;
				} else if(perk1 == null){
					return 1;
				} else if(perk2 == null){
					return -1;
				}
				
				if(perk1.getTitle() == null && perk2.getTitle() == null) {
					return 0;
				} else if(perk1.getTitle() == null) {
					return 1;
				} else if(perk2.getTitle() == null) {
					return -1;
				}
				
				return perk1.getTitle().compareTo(perk2.getTitle());
			};
			
			return comparator;
		}

	},
	/**
	 * Sort the perks by their point value with the lowest first.
	 */
	POINT_ASC () {
		@Override
		public Comparator<Perk> getComparator() {
			Comparator<Perk> comparator = (perk1, perk2) -> {
                // Lowest points come first, and equal points fall back to title order.
                int comp = Integer.valueOf(perk1.getPoints())
                        .compareTo(Integer.valueOf(perk2.getPoints()));
                if(comp == 0) {
                    return TITLE.getComparator().compare(perk1, perk2);
                } else {
                    return comp;
                }
            };
			
			return comparator;
		}
	},
	/**
	 * Sort the perks by their point value with the highest first.
	 */
	POINT_DESC () {
		@Override
		public Comparator<Perk> getComparator() {
			Comparator<Perk> comparator = (perk1, perk2) -> {
                Integer p1 = perk1.getPoints();
                // perk2 is compared against perk1 so the highest points come first. Ties still use
                // ascending title order.
                int comp = Integer.valueOf(perk2.getPoints())
                        .compareTo(p1);
                if(comp == 0) {
                    return TITLE.getComparator().compare(perk1, perk2);
                } else {
                    return comp;
                }
            };
			
			return comparator;
		}
	};
	
	/**
	 * Gets the comparator to sort perks.
	 * @return The perk comparator
	 */
	public abstract Comparator<Perk> getComparator();
}
