package lib.data.json

/** Marks a field of a network model as metadata only; it does not change how the field is read. */
@MustBeDocumented
annotation class MetadataOnly
