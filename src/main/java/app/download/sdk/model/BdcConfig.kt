package app.download.sdk.model

/**
 * Has no fields, so only whether bdc is present can be read.
 */
class BdcConfig
