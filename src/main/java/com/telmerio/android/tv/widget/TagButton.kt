/*
 * Implements a focusable tag chip that shows a tag's label and a favourite star. setTag stores the
 * tag, syncs the star with the current user's favourites, and labels it with @ for a Source or #
 * otherwise. A click flips the local favourite flag and calls favorite or unFavorite on the tag.
 * Favouriting also plays a star animation and records analytics. Focus changes recolour the text
 * and the star tint through the companion handler.
 */
package com.telmerio.android.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.Source
import com.telmerio.android.common.model.content.Tag
import com.elvivo.newsnation.R
import databinding.TagButtonBinding
import app.tags.TagAnalytics

class TagButton(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {

    private lateinit var binding: TagButtonBinding
    /**
     * Local favourite flag: refreshFavorite sets it from User, and onClick flips it without
     * reading User again.
     */
    private var favorite = false
    /**
     * The tag is kept in this field rather than in View's tag storage, and the overridden getTag
     * returns it.
     */
    private var tag: Tag? = null

    companion object {
        const val columns = 8
        private fun handleFocusChange(tagButton: TagButton, v: View, hasFocus: Boolean) {
            tagButton.updateTextColor(hasFocus)
            tagButton.updateStarTint(hasFocus)
        }
    }

    /**
     * Each shorter constructor fills the missing style arguments with 0 and delegates to the
     * primary constructor, so the init block runs once for every form.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    constructor(context: Context) : this(context, null, 0, 0)

    init {
        init(context)
    }

    private fun init(context: Context) {
        // attachToParent true puts the inflated tag views inside this LinearLayout.
        binding = TagButtonBinding.inflate(LayoutInflater.from(context), this, true)
        favorite = false
        isFocusable = true
        setBackgroundResource(R.drawable.selector_tv_tag_button)
        // Starts with the unfocused tint, because the view cannot have focus while it is being
        // built.
        updateStarTint(false)
        setOnClickListener(this)
        setupFocusListener()
    }

    private fun openTag() {
        tag?.let {
            // Runs only when a tag is set; setFavorite calls it after favouriting.
            TagAnalytics.trackFavoriteWithContext(it, context)
        }
    }

    private fun setupFocusListener() {
        onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            handleFocusChange(this, view, hasFocus)
        }
    }

    private fun updateStarTint(focused: Boolean) {
        if (focused) {
            binding.favoriteStarIcon.imageTintList =
                androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.color.selector_mini_mode_star_focused)
        } else {
            binding.favoriteStarIcon.imageTintList =
                androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.color.selector_mini_mode_star_unfocused)
        }
    }

    private fun updateTextColor(focused : Boolean) {
        if (focused) {
            binding.tagText.setTextColor(ContextCompat.getColor(context, R.color.primary_blue))
        } else {
            binding.tagText.setTextColor(ContextCompat.getColor(context, R.color.primary_white))
        }
    }

    /**
     * Updates the flag and star before calling the tag, so the UI changes at once; unfavouriting
     * gets no animation and no analytics call.
     */
    private fun setFavorite(favorite : Boolean) {
        this.favorite = favorite
        binding.favoriteStarIcon.isSelected = this.favorite
        if (this.favorite) {
            binding.favoriteStarIcon.isSelected = true
            val scale = AnimationUtils.loadAnimation(context, R.anim.scale_hashtag_star)
            binding.favoriteStarIcon.startAnimation(scale)
            tag?.favorite(null)
            openTag()
        } else {
            tag?.unFavorite(null)
        }
    }

    /**
     * Does nothing before setTag; after that it overwrites the local flag with the user's stored
     * favourite state for this tag.
     */
    fun refreshFavorite() {
        tag?.let {
            favorite = User.getInstance().hasFavoriteTag(it)
            binding.favoriteStarIcon.isSelected = favorite
        }
    }

    /**
     * A false flag favourites the tag and a true flag unfavourites it.
     */
    override fun onClick(v: View) {
        setFavorite(!favorite)
    }

    override fun getTag(): Tag? {
        return tag
    }

    fun setTag(tag: Tag) {
        this.tag = tag
        refreshFavorite()
        if (tag is Source) {
            setText("@" + tag.tag)
        } else {
            setText("#" + tag.tag)
        }
    }

    /**
     * Sets only the label text, so a caller can override the prefixed text that setTag wrote.
     */
    fun setText(text: CharSequence?) {
        binding.tagText.text = text
    }
}
