package app.cash.zipline.internal.bridge

import app.cash.zipline.ZiplineService

/** Placeholder service that only has the default [close]. */
@PublishedApi
internal class UnknownService : ZiplineService, AutoCloseable {
  /**
   * Both supertypes declare close(), so the qualified super call picks ZiplineService's default.
   */
  override fun close() = super<ZiplineService>.close()
}
