package com.galrelor.android.util.api.model

/** The program type of the sales catalogue is the domain one. */
typealias ProgramType = com.galrelor.domain.ProgramType
