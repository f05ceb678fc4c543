/*
 * Shows a progress bar with a number label that slides along with the bar. Each constructor
 * inflates the same layout and binds both children. animateProgress sets the maximum and the label
 * text, then runs an 800 ms animation that moves the bar and the label's left margin together.
 */
package cn.branonex.newenergycar.ui.user.widger

import android.animation.ValueAnimator
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.branonex.newenergycar.R
import cn.branonex.newenergycar.utils.dipToPxInt

class EnergyProgress : LinearLayout {

    private val progressBar: ProgressBar
    private val contentView: TextView

    /**
     * The inflated view_energy layout must contain tvContent and progress, because both fields are
     * non-null.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.view_energy, this)
        orientation = VERTICAL
        contentView = findViewById(R.id.tvContent)
        progressBar = findViewById(R.id.progress)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_energy, this)
        orientation = VERTICAL
        contentView = findViewById(R.id.tvContent)
        progressBar = findViewById(R.id.progress)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(getContext(), R.layout.view_energy, this)
        orientation = VERTICAL
        contentView = findViewById(R.id.tvContent)
        progressBar = findViewById(R.id.progress)
    }

    fun animateProgress(targetMax: Int, target: Int) {
        // Posting runs the work after the view is laid out, so width is already measured when the
        // margin is computed.
        progressBar.post {
            progressBar.max = targetMax
            contentView.text = target.toString()
            // The label text changes at once. The bar animates only when the target differs from
            // its current progress, starting from that current value.
            if (progressBar.progress != target) {
                val animator = ValueAnimator.ofFloat(progressBar.progress.toFloat(), target.toFloat()).setDuration(800L)
                animator.start()
                animator.addUpdateListener { valueAnimator ->
                    val value = valueAnimator.animatedValue as Float
                    progressBar.progress = value.toInt()
                    // This cast holds only if tvContent's parent in view_energy is a
                    // ConstraintLayout.
                    val layoutParams = contentView.layoutParams as ConstraintLayout.LayoutParams
                    // Maps the animated value onto the width minus 40 dp. For example, with 300 px
                    // to span, targetMax 100 and value 50, the margin is 150 px.
                    layoutParams.leftMargin = (value * (width - dipToPxInt(40)) / targetMax).toInt()
                    contentView.layoutParams = layoutParams
                }
            }
        }
    }

}
