package app.io

import ca.l_2
import java.io.File

internal class FileNameUtils : FileUtilsBase() {

    companion object {
        @JvmStatic
        fun getNameWithoutDots(file: File): String {
            // Only the file name is passed, so parent directories never affect the result.
            return l_2.y0(file.name, '.', "")
        }
    }
}
