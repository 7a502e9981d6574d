package dialog

/**
 * The click listener a topics row takes (TopicsLayout.setItemClickListener); it calls no member of it.
 */
interface ItemClickListener
