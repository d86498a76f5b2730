package `fun`.harshit.keelmail.net

import `fun`.harshit.keelmail.core.FolderRoles
import `fun`.harshit.keelmail.data.Folder

/** Backfill order: folders by role rank. */
private val BACKFILL_FOLDER_ORDER =
    Comparator<Folder> { a, b -> FolderRoles.rank(a.role).compareTo(FolderRoles.rank(b.role)) }
