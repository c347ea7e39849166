package com.galrelor.fitmetrix.api.model.param

/** Which of a client's ranks to ask for; sent as its name. */
enum class ClientRankStatusParam {
    All,
    Active,
}
