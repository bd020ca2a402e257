package com.brirolin.iot.core.cloud.storage.impl

/**
 * Oracle's object storage, which answers S3-style requests.
 */
class ObjectStorageOracle : ObjectStorageAWS()
