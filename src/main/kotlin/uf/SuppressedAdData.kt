package uf

/** A cached ad that is not to be shown. */
interface SuppressedAdData : Ad
