package app.download.sdk.model

/**
 * Has no fields, so only whether dt is present can be read.
 */
class DtInfo
