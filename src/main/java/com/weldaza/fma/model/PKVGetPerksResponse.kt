package com.weldaza.fma.model

/** Perkville's perks of the studio's program. */
class PKVGetPerksResponse : PKVResponse() {
    var perks: List<Perk>? = null
}
