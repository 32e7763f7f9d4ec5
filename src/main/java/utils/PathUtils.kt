/*
 * Builds a path from a parent and a child using java.io.File's joining rules.
 */
package utils

import java.io.File

object PathUtils {
    fun join(parent: String, child: String): String = File(parent, child).path
}
