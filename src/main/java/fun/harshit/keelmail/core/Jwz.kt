/*
 * Builds a map from each message key to the id of the top container of its thread. Messages are
 * processed oldest first: each gets a container, and its References chain is linked parent to
 * child above it. Containers left without a parent are then merged when their normalized subjects
 * match. Finally each message key is mapped to the id of the container reached by walking up its
 * parent links. Every parent change goes through link, which refuses self-links and cycles, and
 * all upward walks stop after 10,000 steps.
 */
package `fun`.harshit.keelmail.core

/**
 * Conversation threading per the classic JWZ algorithm: build parent/child
 * containers from Message-ID + References + In-Reply-To, group roots by
 * normalized subject, then read threads back out by walking up to each
 * container's root.
 *
 * Pure — takes a flat list of [ThreadMsg] and returns messageKey -> root threadId.
 */
object Jwz {

    /** Normalize a Message-ID to a lowercase bare id without angle brackets. */
    fun cleanId(id: String?): String? =
        id?.trim()
            ?.removePrefix("<")?.removeSuffix(">")?.trim()
            ?.lowercase()
            ?.takeIf { it.isNotEmpty() }

    /** Split a References header into clean ids. Handles `<a> <b>` and bare id chains. */
    fun parseReferences(header: String?): List<String> {
        // Bracketed ids win, and a whitespace split is only the fallback when no bracket pair
        // matched; "<A> <b>" yields ["a", "b"].
        if (header.isNullOrBlank()) return emptyList()
        val bracketed = BRACKET_ID.findAll(header).mapNotNull { extractReference(it) }.toList()
        if (bracketed.isNotEmpty()) return bracketed
        return header.trim().split(Regex("\\s+")).mapNotNull(::cleanId)
    }

    /**
     * A container with null msg is a placeholder, created only because another message referenced
     * its id.
     */
    class ThreadContainer(val id: String) {
        var msg: ThreadMsg? = null
        var parent: ThreadContainer? = null
        val children = ArrayList<ThreadContainer>()
    }

    /** @return messageKey -> root container id (the JWZ threadId). */
    fun thread(msgs: List<ThreadMsg>): Map<String, String> {
        val idTable = HashMap<String, ThreadContainer>()
        val keyToContainer = HashMap<String, ThreadContainer>()

        fun container(id: String): ThreadContainer =
            idTable.getOrPut(id) { ThreadContainer(id) }

        for (m in msgs.sortedBy { it.dateMs }) {
            val base = cleanId(m.messageId)
            // A second message with an already-filled id gets a "synthetic:" key so the first is
            // not overwritten, while a placeholder from an earlier reference is filled in place.
            val cid = if (base != null && idTable[base]?.msg == null) base else "synthetic:${m.key}"
            val c = container(cid)
            c.msg = m
            keyToContainer[m.key] = c

            val chain = m.references.mapNotNull(::cleanId).toMutableList()
            // In-Reply-To is used only when References gives no usable id.
            if (chain.isEmpty()) cleanId(m.inReplyTo)?.let { chain.add(it) }
            var prev: ThreadContainer? = null
            for (ref in chain) {
                val r = container(ref)
                // Linking without reparent keeps any parent set by an earlier message's chain.
                if (prev != null) link(prev, r, false)
                prev = r
            }
            // The last reference becomes this message's parent, overriding any earlier one.
            prev?.let { link(it, c, true) }
        }

        val roots = ArrayList<ThreadContainer>()
        for (c in idTable.values) if (c.parent == null) roots.add(c)
        // Sorting by earliest date makes the oldest root the first holder of each subject.
        roots.sortBy { firstDate(it) }

        val bySubject = HashMap<String, ThreadContainer>()
        for (c in roots) {
            val raw = subjectOf(c)
            val s = Subject.normalize(raw)
            if (s.isEmpty()) continue
            val existing = bySubject[s]
            if (existing == null) {
                bySubject[s] = c
                continue
            }
            val cIsReply = Subject.isReplyOrForward(raw)
            val eIsReply = Subject.isReplyOrForward(subjectOf(existing))
            val cDummy = c.msg == null
            val eDummy = existing.msg == null
            // A placeholder, or a non-reply against a reply, becomes the parent. If both are
            // replies, the later one goes under the earlier. Two real non-replies, or two
            // placeholders, stay separate threads.
            when {
                eDummy && !cDummy -> link(existing, c, true)
                cDummy && !eDummy -> { link(c, existing, true); bySubject[s] = c }
                cIsReply && !eIsReply -> link(existing, c, true)
                eIsReply && !cIsReply -> { link(c, existing, true); bySubject[s] = c }
                eIsReply && cIsReply -> link(existing, c, true)
            }
        }

        val out = LinkedHashMap<String, String>()
        for ((key, c) in keyToContainer) out[key] = root(c).id
        return out
    }

    /** Makes [child] a child of [parent]; an already-parented child only moves when [reparent] is set. */
    private fun link(parent: ThreadContainer, child: ThreadContainer, reparent: Boolean) {
        if (parent === child) return
        // Rejecting a child that is already above parent keeps the graph acyclic.
        if (isAncestor(child, parent)) return
        if (child.parent != null && !reparent) return
        child.parent?.children?.remove(child)
        child.parent = parent
        parent.children.add(child)
    }

    private fun isAncestor(a: ThreadContainer, b: ThreadContainer?): Boolean {
        var node: ThreadContainer? = b
        var guard = 0
        while (node != null) {
            // After 10,000 steps the walk reports "not an ancestor".
            if (guard++ >= 10_000) return false
            if (node === a) return true
            node = node.parent
        }
        return false
    }

    private fun root(c: ThreadContainer): ThreadContainer {
        var node = c
        var guard = 0
        while (node.parent != null) {
            if (guard++ >= 10_000) return node
            node = node.parent!!
        }
        return node
    }

    /**
     * A placeholder takes its earliest child's date; with no dated children it becomes
     * Long.MAX_VALUE and sorts last.
     */
    private fun firstDate(c: ThreadContainer): Long =
        c.msg?.dateMs ?: c.children.minOfOrNull { it.msg?.dateMs ?: Long.MAX_VALUE } ?: Long.MAX_VALUE

    /**
     * Searches at most two levels below a placeholder for a subject.
     */
    private fun subjectOf(c: ThreadContainer): String? =
        c.msg?.subject
            ?: c.children.firstNotNullOfOrNull { it.msg?.subject ?: it.children.firstNotNullOfOrNull { g -> g.msg?.subject } }

    private val BRACKET_ID = Regex("<([^<>\\s]+)>")

    private fun extractReference(match: MatchResult): String? =
        cleanId(match.groupValues[1])
}
