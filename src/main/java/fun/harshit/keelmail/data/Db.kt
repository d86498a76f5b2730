package `fun`.harshit.keelmail.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import `fun`.harshit.keelmail.core.Sql

/** On-device SQLite database; schema and migrations come from [Sql]. */
internal class Db(ctx: Context) : SQLiteOpenHelper(ctx, "mail.db", null, 3) {
    // Foreign keys off, write-ahead logging on.
    override fun onConfigure(db: SQLiteDatabase) { db.setForeignKeyConstraintsEnabled(false); db.enableWriteAheadLogging() }
    /**
     * Runs each SCHEMA statement in order on a fresh database.
     */
    override fun onCreate(db: SQLiteDatabase) = Sql.SCHEMA.forEach(db::execSQL)
    /**
     * Only the old version is passed. Statements come from Sql.upgrade and run in order.
     */
    override fun onUpgrade(db: SQLiteDatabase, old: Int, new: Int) = Sql.upgrade(old).forEach(db::execSQL)
}
