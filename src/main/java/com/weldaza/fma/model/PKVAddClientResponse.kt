package com.weldaza.fma.model

/** Perkville's answer to adding the user as a client of the studio's program. */
class PKVAddClientResponse : PKVResponse()
