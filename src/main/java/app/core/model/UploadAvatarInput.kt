/*
 * Pairs the user's id and token with an image file, which is null until assigned.
 */
package app.core.model

import java.io.File

/**
 * A new avatar of the signed-in user: the image file to upload (avatar is the current one).
 */
class UploadAvatarInput(val id: Long, val token: String, avatar: String) {
    var file: File? = null
}
