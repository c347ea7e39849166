package com.galrelor.data.services

/** The client's service of the legacy screens; the rewards screens hold it and call none of it. */
class ClientService
