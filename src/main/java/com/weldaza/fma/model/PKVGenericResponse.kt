package com.weldaza.fma.model

/** A Perkville answer with nothing beyond its status and errors. */
class PKVGenericResponse : PKVResponse()
