/*
 * Adds ByteSource and ByteSink entry points to SerialFormat: decoding wraps the source in a
 * SourceReader, and encoding wraps the sink in a SinkWriter, before each is handed on with its
 * serialization strategy.
 */
package json.stream

import bytestream.ByteSink
import bytestream.ByteSource
import jsonformat.SerialFormat
import jsonio.SinkWriter
import jsonio.SourceReader
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.internal.k0_2

fun <T> SerialFormat.decodeFromSource(
    deserializer: DeserializationStrategy<T>,
    source: ByteSource
): T = k0_2.a(
    this@decodeFromSource,
    deserializer,
    SourceReader(source)
)

fun <T> SerialFormat.encodeToSink(
    serializer: SerializationStrategy<T>,
    value: T,
    sink: ByteSink
) {
    val writer = SinkWriter(sink)

    try {
        k0_2.c(
            this,
            writer,
            serializer,
            value,
        )
    } finally {
        // Runs even when encoding throws, so the writer is released on every exit path.
        writer.release()
    }
}
