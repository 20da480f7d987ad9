/*
 * Runs a spoken arithmetic dictation session: it reads the session setup from its arguments,
 * fetches a generated quiz from a callable cloud function and reads each question's numbers aloud
 * through TextToSpeech. Speech moves forward as a chain keyed by utterance ids: when an utterance
 * ends, onDone in utteranceListener queues the next pause or number, and the closing phrase leads
 * to the number pad and then to grading. Answers come from the pad or from the speech recognizer
 * through onActivityResult and are announced as correct or incorrect. When that announcement ends,
 * the session moves to the next question or shows retry options. The shared counters
 * questionIndex, numberIndex, skippedCount and doubleAnswers carry the session's position between
 * these callbacks. Once the last question is passed, saveAttempt merges the result into today's
 * attempt document in Firestore before the completed screen opens.
 */
package app.callbacks

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson

import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.model.Child
import `in`.ralvatra.dictationapp.model.DictationAttempt
import `in`.ralvatra.dictationapp.model.Level
import `in`.ralvatra.dictationapp.model.LevelConfigSingleton
import `in`.ralvatra.dictationapp.model.Profile
import `in`.ralvatra.dictationapp.model.QuestionModel
import `in`.ralvatra.dictationapp.model.QuizModel

import io.gresse.hugo.vumeterlibrary.VuMeterView

import app.model.AppConstants
import app.model.AppUtils

import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Hosted by an activity that must implement Callbacks; the session only starts after the engine
 * created in onStart reports back through onInit.
 */
class DictationFragment : Fragment(), TextToSpeech.OnInitListener {

    /**
     * Passed with the recognizer intent and matched in onActivityResult, so results for any other
     * request are ignored.
     */
    private val speechRequestCode = 100
    /**
     * Holds the last answer taken from the pad or the recognizer; speakQuestion resets it to 0 at
     * the start of each question.
     */
    var typedAnswer: Int = 0
    /**
     * Zero-based position in quizModel.questions. Skip and a correct answer both advance it, and
     * once it reaches the question count the attempt is saved.
     */
    var questionIndex: Int = 0
    var rootView: View? = null
    /**
     * Replaced from the "activity" argument in onCreateView; its type, delay and id steer speech
     * pacing, grading and the saved record.
     */
    var dictationActivity = LevelConfigSingleton.DictationActivity()
    /**
     * True while the pause button has stopped speech; showQuestionScreen resets it for each new
     * question.
     */
    var paused: Boolean = false
    private var logTag = "DictationFragment"
    var level: Level? = null

    /**
     * Null until the question fetch in onInit succeeds, so every handler that dereferences it
     * assumes that fetch has finished.
     */
    private var quizModel: QuizModel? = null
    private var profile = Profile()
    private var child = Child()
    /**
     * Built in onCreateView and attached to the engine in onStart; its onDone drives the whole
     * spoken sequence.
     */
    var utteranceListener: UtteranceProgressListener? = null
    /**
     * Assigned in onInit just before fetchQuestions reads it.
     */
    lateinit var functions: FirebaseFunctions

    private var answerTv: TextView? = null
    private var questionOfTv: TextView? = null

    var answerIv: ImageView? = null
    private var retryBtn: ImageButton? = null
    var pauseResumeBtn: ImageButton? = null
    private var skipBtn: ImageButton? = null
    private var quitBtn: ImageButton? = null
    private var typeBtn: ImageButton? = null
    private var showQnBtn: ImageButton? = null
    private var sayAgainBtn: ImageButton? = null
    private var progressText: TextView? = null
    var vuMeter: VuMeterView? = null
    /**
     * Row of retry controls, shown after a wrong answer or a missing speech input.
     */
    private var incorrectAnswerBtns: LinearLayout? = null


    /**
     * Counts the questions passed with the skip button; saveAttempt stores it on both the activity
     * and the attempt.
     */
    var skippedCount: Int = 0
    var textToSpeech: TextToSpeech? = null
    private var callbacks: Callbacks? = null
    /**
     * Index of the number being spoken within the current question; speakQuestion resets it to 0
     * and onDone moves it on as each number finishes.
     */
    var numberIndex: Int = 0
    /**
     * During a double dictation it holds the first-hand answer at index 0 and the second-hand
     * answer at index 1; it is cleared once both are graded.
     */
    var doubleAnswers: java.util.ArrayList<Int> = java.util.ArrayList<Int>()
    /**
     * Both voices are chosen in onInit. In a double dictation they alternate between the numbers
     * of the two hands.
     */
    var femaleVoice: Voice? = null
    var maleVoice: Voice? = null


    companion object {

        /**
         * Lives in the companion, so every instance shares it and each attach overwrites it; the
         * toasts, drawables and adapters here all read it.
         */
        private var appContext: Context? = null
        /**
         * Returns the context from the most recent attach, or null before any attach.
         */
        fun getContext(): Context? {
            return appContext
        }
    }

    /**
     * Required interface for hosting activities.
     */
    interface Callbacks {
        /**
         * Called from the purchase dialog's retry so the host can start this activity and level
         * again.
         */
        fun onActivityRetry(
            dictationActivity: LevelConfigSingleton.DictationActivity,
            level: Level
        )

    }


    /**
     * Reads the arguments, binds the views and their handlers, and builds the utterance listener.
     * No speech can start until onStart creates the engine.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // All four keys must be present; a missing one throws on the non-null assertion.
        arguments?.apply {
            profile = getParcelable("profile")!!
            child = getParcelable("child")!!
            level = getParcelable("level")!!
            dictationActivity =
                getParcelable<LevelConfigSingleton.DictationActivity>("activity")!!
        }
        (activity as AppCompatActivity).supportActionBar!!.hide()
        // Keeps the display awake during dictation; onDestroy clears the same flag.
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        rootView = inflater.inflate(R.layout.fragment_dictation, container, false)

        questionOfTv = rootView!!.findViewById(R.id.question_of_tv)
        answerTv = rootView!!.findViewById(R.id.answer_tv)
        answerIv = rootView!!.findViewById(R.id.answer_iv)
        retryBtn = rootView!!.findViewById(R.id.retry_btn)
        pauseResumeBtn = rootView!!.findViewById(R.id.pause_resume_btn)
        skipBtn = rootView!!.findViewById(R.id.skip_btn)
        quitBtn = rootView!!.findViewById(R.id.quit_btn)
        typeBtn = rootView!!.findViewById(R.id.type_btn)
        sayAgainBtn = rootView!!.findViewById(R.id.sayagain_btn)
        showQnBtn = rootView!!.findViewById(R.id.show_qn_btn)
        incorrectAnswerBtns = rootView!!.findViewById(R.id.btns_incorrect_answer)
        progressText = rootView!!.findViewById(R.id.progress_tv)
        vuMeter = rootView!!.findViewById(R.id.vumeter)
        // The meter stays still and the progress text stays hidden until onInit starts the fetch
        // and a question is shown.
        vuMeter!!.pause()
        setProgressBlinking(false)

        // Speaks the current question again from its first number, because speakQuestion resets
        // numberIndex.
        retryBtn!!.setOnClickListener(View.OnClickListener {
            speakQuestion(quizModel!!.questions[questionIndex])
        })

        sayAgainBtn!!.setOnClickListener(View.OnClickListener { startSpeechRecognition() })

        skipBtn!!.setOnClickListener(View.OnClickListener {
            // Disabling the button blocks repeated taps until speakQuestion enables it again for
            // the next question.
            it.isEnabled = false
            // A skip raises skippedCount and moves past the question without grading; skipping the
            // last question saves the attempt.
            skippedCount++
            questionIndex++
            if (questionIndex < quizModel!!.questions.size)
                speakQuestion(quizModel!!.questions[questionIndex])
            else
                saveAttempt()
        })

        quitBtn!!.setOnClickListener(View.OnClickListener {
            showQuitDialog()
        })

        typeBtn!!.setOnClickListener(View.OnClickListener {
            openNumberPad()
        })

        // Toggles between paused and running; the icon shows the action the next tap will take.
        pauseResumeBtn!!.setOnClickListener(View.OnClickListener {
            if (paused) {
                paused = false
                pauseResumeBtn!!.setImageResource(R.drawable.ic_pause_white_24dp)
                vuMeter!!.resume(true)
                Toast.makeText(
                    appContext,
                    getString(R.string.message_session_restart),
                    Toast.LENGTH_SHORT
                ).show()
                // Resuming speaks a restart phrase tagged ut_restart. When it ends, a one-second
                // silence follows and then the current question is spoken again from its start.
                textToSpeech!!.speak(
                    getString(R.string.literal_restart_sum),
                    TextToSpeech.QUEUE_ADD, null, "ut_restart"
                )
            } else {
                paused = true
                pauseResumeBtn!!.setImageResource(R.drawable.ic_play_arrow_white_24dp)
                vuMeter!!.pause()
                answerIv!!.clearAnimation()
                Toast.makeText(
                    appContext,
                    getString(R.string.message_session_paused),
                    Toast.LENGTH_SHORT
                ).show()
                // stop drops the current utterance and every queued one, so no onDone moves the
                // chain on until the session is resumed.
                textToSpeech!!.stop()
            }
        })

        showQnBtn!!.setOnClickListener(View.OnClickListener {
            showNumbersDialog()
        })

        // Each utterance is queued with an id, and onDone picks the next step by that id. The
        // usual order is ut_ready, ut_silence_ready, ut_start and ut_silence_start, then a ut_qn
        // for each number with ut_silence gaps, and finally ut_that_is. onDone runs off the main
        // thread, so any step that touches views goes through runOnUiThread.
        utteranceListener = object : UtteranceProgressListener() {
            override fun onDone(utteranceId: String) {

                // Read afresh each time from the current question, so it always matches
                // questionIndex at the moment the utterance ends.
                val numbers = quizModel!!.questions[questionIndex].numbers
                when (utteranceId) {
                    "ut_start", "ut_restart" -> {
                        // Adds a one-second pause after the start or restart phrase; when the
                        // pause ends, the question is spoken.
                        textToSpeech!!.playSilentUtterance(
                            AppConstants.DelayOption.DELAY_1000.delayMillis,
                            TextToSpeech.QUEUE_ADD,
                            "ut_silence_start"
                        )
                    }
                    "ut_qn" -> {
                        // For numbers [4, 7, 2], the first ut_qn ends with numberIndex 1, so 7
                        // follows after the delay. After 2 the index reaches 3, equal to the size,
                        // and the closing phrase is spoken instead.
                        numberIndex++
                        if (numberIndex < numbers.size) {
                            // The gap length comes from the activity's delay option, which is
                            // asserted non-null.
                            val delayOption = dictationActivity.delay
                            textToSpeech!!.playSilentUtterance(
                                delayOption!!.delayMillis,
                                TextToSpeech.QUEUE_ADD,
                                "ut_silence"
                            )

                            // Only the way the next number is spoken depends on the activity type.
                            // Every branch ends in another ut_qn, so the counting above continues.
                            when (dictationActivity.activityType) {
                                AppConstants.ActivityType.MULTIPLICATION -> {
                                    // Multiplication adds a spoken joining word and a second
                                    // pause, and the number itself is spoken when ut_silence_into
                                    // ends. For [6, 3] the order is 6, pause, joining word, pause,
                                    // 3; ut_into needs no step of its own.
                                    textToSpeech!!.speak(
                                        getString(R.string.literal_into),
                                        TextToSpeech.QUEUE_ADD, null, "ut_into"
                                    )
                                    textToSpeech!!.playSilentUtterance(
                                        dictationActivity.delay!!.delayMillis,
                                        TextToSpeech.QUEUE_ADD,
                                        "ut_silence_into"
                                    )
                                }
                                AppConstants.ActivityType.ALPHABET_DICTATION -> {
                                    // Numbers here are one-based positions in the alphabet list,
                                    // so 1 speaks its first entry.
                                    textToSpeech!!.speak(
                                        AppUtils.helpers.getAlphabet()[numbers[numberIndex] - 1],
                                        TextToSpeech.QUEUE_ADD, null, "ut_qn"
                                    )
                                }
                                AppConstants.ActivityType.DOUBLE_DICTATION -> {
                                    // Alternate voices for the two hands of the dictation
                                    if (numberIndex % 2 == 0) {
                                        // The voice is set before the number is queued. Even
                                        // positions, the first hand, use the female voice and odd
                                        // positions, the second hand, use the male one.
                                        textToSpeech!!.voice = femaleVoice
                                    } else {
                                        textToSpeech!!.voice = maleVoice
                                    }
                                    // A negative value is spoken as the literal_less word followed
                                    // by its magnitude, so -3 is read as that word and then 3.
                                    if (numbers[numberIndex] >= 0) {
                                        textToSpeech!!.speak(
                                            numbers[numberIndex].toString(),
                                            TextToSpeech.QUEUE_ADD, null, "ut_qn"
                                        )
                                    } else {
                                        textToSpeech!!.speak(
                                            getString(R.string.literal_less) + Math.abs(numbers[numberIndex]).toString(),
                                            TextToSpeech.QUEUE_ADD, null, "ut_qn"
                                        )
                                    }
                                }
                                else -> {
                                    // Reads signs the same way as the double dictation branch,
                                    // without changing the voice.
                                    if (numbers[numberIndex] >= 0) {
                                        textToSpeech!!.speak(
                                            numbers[numberIndex].toString(),
                                            TextToSpeech.QUEUE_ADD, null, "ut_qn"
                                        )
                                    } else {
                                        textToSpeech!!.speak(
                                            getString(R.string.literal_less) + Math.abs(numbers[numberIndex]).toString(),
                                            TextToSpeech.QUEUE_ADD, null, "ut_qn"
                                        )
                                    }
                                }
                            }
                        } else {
                            // After the last number comes one more pause, then the closing phrase;
                            // when that phrase ends, the pad opens.
                            textToSpeech!!.playSilentUtterance(
                                dictationActivity.delay!!.delayMillis,
                                TextToSpeech.QUEUE_ADD,
                                "ut_silence"
                            )
                            textToSpeech!!.speak(
                                getString(R.string.literal_that_is),
                                TextToSpeech.QUEUE_ADD, null, "ut_that_is"
                            )
                        }
                    }
                    "ut_silence" -> {
                        // Silence between numbers needs no action
                    }
                    "ut_silence_into" -> {
                        // Speaks the number that was waiting behind the joining word. Tagging it
                        // ut_qn lets the ut_qn branch count it and move on.
                        textToSpeech!!.speak(
                            numbers[numberIndex].toString(),
                            TextToSpeech.QUEUE_ADD, null, "ut_qn"
                        )
                    }

                    "ut_that_is" -> {
                        // The pad is a dialog, so it must be opened on the main thread.
                        activity!!.runOnUiThread({
                            openNumberPad()
                        })
                    }
                    "ut_ready" -> {
                        // This pause is always one second between the ready and start phrases,
                        // whatever the activity's delay option is.
                        textToSpeech!!.playSilentUtterance(
                            AppConstants.DelayOption.DELAY_1000.delayMillis,
                            TextToSpeech.QUEUE_ADD,
                            "ut_silence_ready"
                        )
                    }
                    "ut_silence_ready" -> {
                        textToSpeech!!.speak(
                            getString(R.string.literal_start),
                            TextToSpeech.QUEUE_ADD, null, "ut_start"
                        )
                    }
                    "ut_silence_start" -> {
                        // Starts the first question, or the current one after a restart, on the
                        // main thread.
                        activity!!.runOnUiThread({
                            speakQuestion(quizModel!!.questions[questionIndex])
                        })
                    }
                    "ut_incorrect" -> {
                        // Grading announcements end here; the answer screens update views, so they
                        // run on the main thread.
                        activity!!.runOnUiThread({
                            showIncorrectAnswer()
                        })
                    }
                    "ut_correct" -> {
                        activity!!.runOnUiThread({
                            showCorrectAnswer()
                        })
                    }
                }
            }

            // Start and error events take no step.
            override fun onStart(utteranceId: String) {
            }

            override fun onError(utteranceId: String) {
            }
        }

        return rootView
    }

    /**
     * Puts the screen into its listening state for the current question; speakQuestion calls it
     * for every question, and onInit calls it once after the fetch. With questionIndex 0 and 10
     * questions, it fills literal_question_of with 1 and 10.
     */
    private fun showQuestionScreen() {
        questionOfTv!!.text = getString(
            R.string.literal_question_of,
            questionIndex + 1,
            quizModel!!.questions.size
        )
        questionOfTv!!.visibility = View.VISIBLE
        answerTv!!.visibility = View.GONE

        // Hides the controls that belong only to the answer states.
        incorrectAnswerBtns!!.visibility = View.GONE
        showQnBtn!!.visibility = View.GONE
        pauseResumeBtn!!.visibility = View.VISIBLE
        skipBtn!!.isEnabled = true
        // Clears any pause made during the previous question, so a new question always starts
        // running.
        paused = false
        vuMeter!!.resume(true)
        pauseResumeBtn!!.setImageResource(R.drawable.ic_pause_white_24dp)

        // The answer image is reset to the neutral background and stays hidden until a result is
        // shown.
        answerIv!!.visibility = View.GONE
        answerIv!!.background =
            appContext!!.getDrawable(R.drawable.ic_blur_circular_blue_24dp)
    }

    /**
     * Shows the correct state, then moves on. The index is raised first, so the check below tells
     * whether any question is left.
     */
    private fun showCorrectAnswer() {

        questionIndex++
        answerTv!!.text = getString(R.string.literal_correct_answer)
        answerTv!!.visibility = View.VISIBLE
        answerIv!!.background =
            appContext!!.getDrawable(R.drawable.green_circle_background)
        answerIv!!.setImageResource(R.drawable.ic_check_white_24dp)
        answerIv!!.visibility = View.VISIBLE

        incorrectAnswerBtns!!.visibility = View.GONE
        showQnBtn!!.visibility = View.GONE
        pauseResumeBtn!!.visibility = View.VISIBLE

        vuMeter!!.pause()
        setProgressBlinking(false)

        // The next question follows after the activity's delay; past the last question the attempt
        // is saved instead. With 5 questions, a correct answer at index 4 raises it to 5 and
        // saves.
        if (questionIndex < quizModel!!.questions.size) {
            // Handler() binds to the current thread's looper. This method is reached only through
            // runOnUiThread, so the delayed speakQuestion also runs on the main thread.
            Handler().postDelayed({
                speakQuestion(quizModel!!.questions[questionIndex])
            }, dictationActivity.delay!!.delayMillis)
        } else {
            saveAttempt()
        }

    }

    /**
     * Leaves questionIndex unchanged, so retry, say again and showing the numbers all act on the
     * same question; the pause button is hidden while these choices are shown.
     */
    private fun showIncorrectAnswer() {
        answerTv!!.text = getString(R.string.literal_incorrect_answer)
        answerTv!!.visibility = View.VISIBLE
        vuMeter!!.pause()
        setProgressBlinking(false)

        answerIv!!.background =
            appContext!!.getDrawable(R.drawable.red_circle_background)
        answerIv!!.setImageResource(R.drawable.ic_close_white_24dp)

        incorrectAnswerBtns!!.visibility = View.VISIBLE
        showQnBtn!!.visibility = View.VISIBLE
        pauseResumeBtn!!.visibility = View.GONE
    }

    /**
     * Shown when the recognizer returns nothing usable; it reveals the retry row so the user can
     * speak or type again.
     */
    private fun showNoInput() {
        answerTv!!.text = getString(R.string.literal_no_input)
        answerTv!!.visibility = View.VISIBLE
        vuMeter!!.pause()

        answerIv!!.background =
            appContext!!.getDrawable(R.drawable.grey_circle_background)
        answerIv!!.setImageResource(R.drawable.ic_input_white_24dp)

        incorrectAnswerBtns!!.visibility = View.VISIBLE
    }

    private fun openNumberPad() {
        // A double dictation collects two answers, starting with the first hand at index 0; every
        // other type takes one answer with no index.
        val index = if (dictationActivity.activityType == AppConstants.ActivityType.DOUBLE_DICTATION) {
            0
        } else {
            null
        }
        showNumberPad(index)
    }


    /**
     * Opens the system recognizer in free-form mode for the device locale; the result comes back
     * through onActivityResult with speechRequestCode.
     */
    private fun startSpeechRecognition() {

        vuMeter!!.pause()
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))

        try {
            startActivityForResult(intent, speechRequestCode)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                appContext,
                getString(R.string.speech_not_supported),
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    /**
     * Grades a recognized phrase only if it parses as a whole integer, such as 42. The verdict's
     * utterance id, ut_correct or ut_incorrect, makes onDone show the matching screen.
     */
    private fun checkSpokenAnswer(spokenAnswer: String) {
        val message = "Not able to recognige text . Please retry. "
        try {
            typedAnswer = spokenAnswer.toInt()
        } catch (e: NumberFormatException) {
            // Words that are no number are not graded; the user can say the answer again.
            Toast.makeText(
                appContext,
                message,
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Compares the answer with the question's correctAnswer. The verdict is spoken first, and
        // the screen changes only when that announcement ends.
        if (typedAnswer == quizModel!!.questions[questionIndex].correctAnswer) {

            textToSpeech!!.speak(
                "The answer $typedAnswer" + " is correct",
                TextToSpeech.QUEUE_ADD, null, "ut_correct"
            )
        } else {
            textToSpeech!!.speak(
                "The answer $typedAnswer" + " is incorrect",
                TextToSpeech.QUEUE_ADD, null, "ut_incorrect"
            )
        }

    }

    /**
     * Records the finished session as a DictationAttempt for today with an entry per activity id,
     * so activities done on the same day at the same level share one document.
     */
    private fun saveAttempt() {

        val activities = HashMap<String, LevelConfigSingleton.DictationActivity>()
        val newAttempt = DictationAttempt()
        newAttempt.date = Date()
        newAttempt.childId = child.id
        newAttempt.status = true
        newAttempt.skippedCount = skippedCount
        // The level that is stored and queried is the child's currentLevel, not the id of the
        // level argument.
        newAttempt.levelId = child.currentLevel

        // The skip count also goes on the activity entry, so each activity in a merged attempt
        // keeps its own count.
        dictationActivity.skipped = skippedCount
        activities[dictationActivity.id!!] = dictationActivity
        newAttempt.activities = activities
        val db = AppUtils.helpers.getFirestore()

        // Builds today's bounds in local time: for a save at 14:30, the range runs from
        // 00:00:00.000 to 23:59:59.000 of the same day.
        val todaysLowDateTime = Calendar.getInstance()
        todaysLowDateTime.time = Date()
        todaysLowDateTime.set(Calendar.HOUR_OF_DAY, 0)
        todaysLowDateTime.set(Calendar.MINUTE, 0)
        todaysLowDateTime.set(Calendar.SECOND, 0)
        todaysLowDateTime.set(Calendar.MILLISECOND, 0)

        val todaysHighDateTime = Calendar.getInstance()
        todaysHighDateTime.time = Date()
        todaysHighDateTime.set(Calendar.HOUR_OF_DAY, 23)
        todaysHighDateTime.set(Calendar.MINUTE, 59)
        todaysHighDateTime.set(Calendar.SECOND, 59)
        todaysHighDateTime.set(Calendar.MILLISECOND, 0)

        // Finds the child's attempts dated inside today's range whose levelId equals the child's
        // current level.
        val attemptRef = db.collection("children").document(child.id)
            .collection("attempts")
            .whereGreaterThanOrEqualTo("date", todaysLowDateTime.time)
            .whereLessThanOrEqualTo("date", todaysHighDateTime.time)
            .whereEqualTo("levelId", child.currentLevel)

        // Source.SERVER skips the local cache and fails when the server cannot be reached, which
        // leads to the retry dialog.
        attemptRef.get(Source.SERVER).addOnSuccessListener(object :
            OnSuccessListener<QuerySnapshot> {
            override fun onSuccess(querySnapshot: QuerySnapshot) {

                var attempt: DictationAttempt? = null
                // Only the first matching document is used, since the loop breaks after it. Its
                // document id is copied onto the object so the write can go back to the same path.
                for (document in querySnapshot) {
                    attempt = document.toObject(DictationAttempt::class.java)
                    attempt?.id = document.id
                    break
                }
                // An existing attempt gains or replaces the entry for this activity id and keeps
                // its other activities; when none exists, the attempt built above is used.
                if (attempt != null) {
                    attempt!!.activities[dictationActivity.id!!] = dictationActivity
                } else {
                    attempt = newAttempt
                }
                val attemptsRef = db.collection("children").document(child.id).collection("attempts")
                // An attempt with no id goes through add, which creates a new document. One read
                // from the query is written with set at its own path.
                if (attempt!!.id == null) {
                    val writeTask = attemptsRef.add(attempt!!)
                    writeTask.addOnSuccessListener(object :
                        OnSuccessListener<DocumentReference> {
                        override fun onSuccess(documentReference: DocumentReference) {
                            Log.d(logTag, "DocumentSnapshot written with ID: " + documentReference.id)
                            // Navigation happens only after a successful write; on failure the
                            // user is told and can save again.
                            navigateToLevels()
                        }
                    })

                    writeTask.addOnFailureListener(object : OnFailureListener {
                        override fun onFailure(e: Exception) {
                            Log.w(logTag, "Error adding document", e)
                            showSaveFailedDialog()
                        }
                    })

                } else {
                    // set replaces the stored document with this object, so it matches what was
                    // read except for the updated activities map.
                    val writeTask = attemptsRef.document(attempt!!.id!!).set(attempt!!)
                    writeTask.addOnSuccessListener(object : OnSuccessListener<Void> {
                        override fun onSuccess(result: Void?) {
                            Log.d(logTag, "DocumentSnapshot written with ID: " + result)
                            navigateToLevels()
                        }
                    })

                    writeTask.addOnFailureListener(object : OnFailureListener {
                        override fun onFailure(e: Exception) {
                            Log.w(logTag, "Error adding document", e)
                            showSaveFailedDialog()
                        }
                    })

                }


            }
        }).addOnFailureListener(object : OnFailureListener {
            // A failed read gets the same retry dialog as a failed write, and saveAttempt then
            // starts over with a fresh query.
            override fun onFailure(e: Exception) {
                Log.w(logTag, "Error reading today's attempt", e)
                showSaveFailedDialog()
            }
        })


    }

    /**
     * The attempt could not be read or written, for example offline. It is not lost: Retry saves
     * it again, and Quit still leaves without it.
     */
    private fun showSaveFailedDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle("Attempt Not Saved")
        builder.setMessage("App is not able to save your attempt. Please check your connection and retry.")
        builder.setPositiveButton(
            "Retry",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // Retry runs the whole save again, query included, so a document created since the
                // last try is found and merged.
                saveAttempt()
            })
        val alertDialog: Dialog = builder.create()
        alertDialog.show()
    }

    /**
     * Shown when the question fetch fails with a functions error. Retry hands the current activity
     * and level to the host, and exit returns to the home screen.
     */
    private fun showPurchaseDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle("Purchase Unverified.")
        builder.setMessage("App is not able to verify your purchase . Please retry!! \n Please connect with system administrator if problem persists.")
        builder.setPositiveButton(
            "Retry",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                callbacks!!.onActivityRetry(dictationActivity, level!!)
            })
        builder.setNegativeButton(
            "Exit Dictation",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // Replaces the container with a HomeFragment that carries the child and profile,
                // and clears the back stack so back does not return to this session.
                fragmentManager!!.beginTransaction().apply {
                    val fragment =
                        HomeFragment()// Replace container layout with HomeFragment
                    val bundle = Bundle()
                    bundle.putParcelable("child", child)
                    bundle.putParcelable("profile", profile)
                    fragment.arguments = bundle
                    replace(R.id.container, fragment)
                    fragmentManager!!.popBackStack(
                        null,
                        androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    commit()
                }

            })
        // Create the AlertDialog
        val alertDialog: Dialog = builder.create()
        alertDialog.show()
    }

    /**
     * Lists the current question's numbers as text. For a double dictation with [3, 5, -1, 2] it
     * gives two lines, "3 <-----> 5" and "-1 <-----> 2", with the first hand on the left.
     */
    private fun showNumbersDialog() {
        val builder = AlertDialog.Builder(activity!!)

        builder.setTitle("Numbers")
        var numbersText = ""

        when (dictationActivity.activityType) {
            AppConstants.ActivityType.DOUBLE_DICTATION -> {
                for (i in 0 until quizModel!!.questions[questionIndex].numbers.size) {
                    numbersText += if (i % 2 == 0) {
                        quizModel!!.questions[questionIndex].numbers[i].toString() + "  <----->  "
                    } else {
                        quizModel!!.questions[questionIndex].numbers[i].toString() + "\n"
                    }
                }
            }
            // Alphabet numbers are turned back into their alphabet entries, one per line, using
            // the same one-based offset as speech.
            AppConstants.ActivityType.ALPHABET_DICTATION -> {
                for (num in quizModel!!.questions[questionIndex].numbers) {
                    numbersText += AppUtils.helpers.getAlphabet()[num - 1] + "\n"
                }
            }
            else -> {
                for (number in quizModel!!.questions[questionIndex].numbers) {
                    numbersText += number.toString() + "\n"
                }
            }
        }
        builder.setMessage(numbersText)
        builder.setPositiveButton(
            "OK", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })

        val alertDialog: Dialog = builder.create()
        alertDialog.show()
    }

    /**
     * Shows alert dialog
     */
    private fun showQuitDialog() {
        // Confirming leaves for the home screen without calling saveAttempt, so nothing from this
        // session is stored.
        val builder = AlertDialog.Builder(activity!!)

        builder.setTitle("Quit Dictation")
        builder.setMessage("Do you really wants to close the session ? The Attempt will be discarded.")

        builder.setPositiveButton("Yes",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // Uses the same navigation as the purchase dialog's exit: home screen with child
                // and profile, back stack cleared.
                fragmentManager!!.beginTransaction().apply {
                    val fragment =
                        HomeFragment()// Replace container layout with HomeFragment
                    val bundle = Bundle()
                    bundle.putParcelable("child", child)
                    bundle.putParcelable("profile", profile)
                    fragment.arguments = bundle
                    replace(R.id.container, fragment)
                    fragmentManager!!.popBackStack(
                        null,
                        androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    commit()
                }
            })

        builder.setNegativeButton("No",
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })

        val alertDialog: Dialog = builder.create()
        alertDialog.show()
    }

    /**
     * Called only after a successful Firestore write; it opens CompletedFragment with the profile
     * and child and clears the back stack.
     */
    private fun navigateToLevels() {
        val fragment = CompletedFragment()
        val bundle = Bundle()
        bundle.putParcelable("profile", profile)
        bundle.putParcelable("child", child)
        fragment.arguments = bundle
        fragmentManager!!.beginTransaction().apply {
            replace(R.id.container, fragment)
            fragmentManager!!.popBackStack(
                null,
                androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The engine lives as long as the fragment; shutting it down releases its service.
        textToSpeech?.shutdown()

        // Undoes the keep-screen-on flag added in onCreateView.
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDetach() {
        super.onDetach()
        // Stops any speech in progress as the fragment leaves its activity.
        textToSpeech?.stop()
    }

    /**
     * Stores the context in the shared companion field and takes the host as Callbacks; a host
     * that does not implement the interface fails this cast.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
        super.onAttach(activity!!)
        callbacks = activity as Callbacks
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Grades the recognizer's first candidate in EXTRA_RESULTS. A cancelled result, or one
        // without data, shows the no-input state instead.
        if (requestCode == speechRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val result =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val spokenText = result!![0]
                checkSpokenAnswer(spokenText)

            } else {
                showNoInput()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The engine is created on the first start only, so coming back to the app goes on with
        // the same session. onInit runs later, and that is where the questions are fetched.
        if (textToSpeech == null) {
            textToSpeech = TextToSpeech(appContext, this)
            // The listener is attached right after creation, before any speak call, so every
            // onDone reaches the chain.
            textToSpeech!!.setOnUtteranceProgressListener(utteranceListener)
        }
    }

    /**
     * Loads the blink animation on every call. Blinking shows the progress text while questions
     * load, and stopping it hides the text.
     */
    fun setProgressBlinking(blinking: Boolean) {
        val animation: Animation = AnimationUtils.loadAnimation(appContext, R.anim.blink)
        if (blinking) {
            progressText!!.visibility = View.VISIBLE
            progressText!!.startAnimation(animation)
        } else {
            progressText!!.clearAnimation()
            progressText!!.visibility = View.GONE
        }
    }

    /**
     * Called by the engine once it is ready. On success it picks the voices and fetches the quiz;
     * the first phrase is queued only after the quiz arrives.
     */
    override fun onInit(status: Int) {

        Log.d("Speech", "OnInit - Status [$status]")
        textToSpeech!!.setSpeechRate(1.0F)

        if (status == TextToSpeech.SUCCESS) {
            Log.d("Speech", "Success!")

            // The first choice is voices for English in India. Names are matched ignoring case:
            // "female" for the female voice and "#male" for the male one, because any name holding
            // "female" also holds "male".
            val enLocale = Locale("en", "IN")
            textToSpeech!!.language = enLocale

            // Each slot keeps only its first match, because the checks skip a voice once that slot
            // is filled.
            for (voice in textToSpeech!!.voices) {
                if (voice.name != null) {
                    if (voice.locale.toLanguageTag() == enLocale.toLanguageTag()) {
                        if (femaleVoice == null && voice.name.contains("female", true)) {
                            femaleVoice = voice
                        }
                        if (maleVoice == null && voice.name.contains("#male", true)) {
                            maleVoice = voice
                        }

                    }
                }
            }


            var systemFemale: Voice? = null
            var systemMale: Voice? = null

            // The second choice is voices in the device locale, used only for slots the first pass
            // left empty. This also leaves the engine's language set to the device locale.
            val systemLocale = Locale.getDefault()
            textToSpeech!!.language = systemLocale
            for (voice in textToSpeech!!.voices) {
                if (voice.name != null) {
                    if (voice.locale.toLanguageTag() == systemLocale.toLanguageTag()) {
                        if (systemFemale == null && voice.name.contains("female", true)) {
                            systemFemale = voice
                        }
                        if (systemMale == null && voice.name.contains("#male", true)) {
                            systemMale = voice
                        }
                    }
                }

            }

            if (femaleVoice == null && systemFemale != null) {
                femaleVoice = systemFemale
            }
            if (maleVoice == null && systemMale != null) {
                maleVoice = systemMale
            }

            // As a last resort, the engine's default voice fills whichever slot is still empty.
            if (femaleVoice == null) femaleVoice = textToSpeech!!.defaultVoice
            if (maleVoice == null) maleVoice = textToSpeech!!.defaultVoice

            // Alphabet dictation speaks with the male voice when one exists; every other type
            // starts with the female voice.
            when {
                dictationActivity.activityType == AppConstants.ActivityType.ALPHABET_DICTATION && maleVoice != null -> {
                    textToSpeech!!.voice = maleVoice
                }
                else -> textToSpeech!!.voice = femaleVoice
            }

            // The blinking progress text covers the wait for the question fetch.
            setProgressBlinking(true)


            functions = FirebaseFunctions.getInstance()
            // Sends the child's organisation, the level and activity ids, and the level's purchase
            // details to the question function.
            fetchQuestions(
                child.orgId,
                level!!.id!!,
                dictationActivity.id!!,
                level!!.packageName,
                level!!.inAppProductId,
                level!!.token
            ).addOnCompleteListener(
                object : OnCompleteListener<String> {
                    override fun onComplete(task: Task<String>) {
                        if (task.isSuccessful) {
                            // The function returns a JSON string, which is parsed into the
                            // QuizModel the rest of the session reads.
                            quizModel =
                                Gson().fromJson(task.result!!, QuizModel::class.java)

                            setProgressBlinking(false)
                            showQuestionScreen()
                            // Speaking the ready phrase starts the chain in the utterance
                            // listener.
                            textToSpeech!!.speak(
                                getString(R.string.literal_ready),
                                TextToSpeech.QUEUE_ADD,
                                null,
                                "ut_ready"
                            )
                        } else {
                            // Only a functions error opens the purchase dialog.
                            val e = task.exception
                            if (e is FirebaseFunctionsException) {
                                showPurchaseDialog()
                            }

                        }
                    }
                })
        }

    }

    /**
     * Starts one question: it resets the per-question counters, shows the question screen and
     * queues only the first number; onDone queues the rest.
     */
    private fun speakQuestion(question: QuestionModel) {

        if (dictationActivity.activityType == AppConstants.ActivityType.DOUBLE_DICTATION) {
            // A double dictation always starts on the female voice, which is the first hand's
            // voice.
            textToSpeech!!.voice = femaleVoice
        }

        skipBtn!!.isEnabled = true
        // If the index is already past the last question, the session ends by saving instead.
        if (questionIndex < quizModel!!.questions.size) {
            numberIndex = 0
            typedAnswer = 0
            showQuestionScreen()
            when (dictationActivity.activityType) {
                AppConstants.ActivityType.ALPHABET_DICTATION -> {
                    textToSpeech!!.speak(
                        AppUtils.helpers.getAlphabet()[question.numbers[numberIndex] - 1],
                        TextToSpeech.QUEUE_ADD,
                        null,
                        "ut_qn"
                    )
                }
                else -> {
                    textToSpeech!!.speak(
                        question.numbers[numberIndex].toString(),
                        TextToSpeech.QUEUE_ADD,
                        null,
                        "ut_qn"
                    )
                }
            }


        } else {
            saveAttempt()
        }
    }

    /**
     * Shows a modal digit pad. An index of null asks for a single answer, 0 for the first hand and
     * 1 for the second hand of a double dictation; any other value uses the single-answer prompt.
     */
    private fun showNumberPad(index: Int? = null) {
        // Twelve entries in grid order: positions 9 and 11 are blank fillers, and position 10
        // holds 0.
        val numbers =
            arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "")
        val padDialog = AlertDialog.Builder(activity!!)
            .create()
        // The pad cannot be cancelled by touch or back, so it closes only through submit or
        // cancel.
        padDialog.setCancelable(false)
        val view = layoutInflater.inflate(R.layout.type_number_layout, null)
        val adapter = ArrayAdapter<String>(
            appContext!!,
            R.layout.type_number_item,
            R.id.number_tv,
            numbers
        )
        val numbersGrid =
            view.findViewById<GridView>(R.id.numbers_grid)
        val typedTv =
            view.findViewById<TextView>(R.id.typed_number_tv)
        val enterAnswerTv = view.findViewById<TextView>(R.id.literal_enter_answer_tv)

        enterAnswerTv.text = when (index) {
            null -> {
                getString(R.string.literal_enter_answer)
            }
            0 -> {
                getString(R.string.literal_enter_answer_first_hand)
            }
            1 -> {
                getString(R.string.literal_enter_answer_second_hand)
            }
            else -> {
                getString(R.string.literal_enter_answer)
            }
        }
        numbersGrid.adapter = adapter
        numbersGrid.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Input is capped at nine digits, so the largest entry, 999999999, still fits
                    // in an Int when submit parses it.
                    if (typedTv.text.toString().length < 9) {
                        // Positions 0 to 8 add digits 1 to 9 and position 10 adds 0; the blank
                        // positions add nothing. Tapping position 4, for example, appends 5.
                        when (position) {
                            in 0..8 -> {
                                typedTv.text = typedTv.text.toString() + (position + 1).toString()
                            }
                            10 -> {
                                typedTv.text = typedTv.text.toString() + "0"
                            }
                            else -> {

                            }
                        }
                    } else {
                        Toast.makeText(
                            appContext,
                            getString(R.string.message_big_number),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            }
        view.findViewById<Button>(R.id.submit_btn).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An empty field is refused with a toast, and the pad stays open.
                    if (typedTv.length() > 0) {
                        typedAnswer = typedTv.text.toString().toInt()
                        // The pad closes before grading, so the spoken verdict and the next screen
                        // follow without it.
                        padDialog.dismiss()
                        if (dictationActivity.activityType == AppConstants.ActivityType.DOUBLE_DICTATION) {
                            when (index) {
                                null -> {

                                }
                                0 -> {
                                    // Stores the first hand's answer, then opens a new pad for the
                                    // second hand.
                                    doubleAnswers.add(0, typedAnswer)
                                    showNumberPad(1)
                                }
                                1 -> {
                                    doubleAnswers.add(1, typedAnswer)
                                    var firstNumAnswer = 0
                                    var secondNumAnswer = 0
                                    // Expected answers are sums by position: even positions form
                                    // the first hand and odd positions the second. For [3, 5, -1,
                                    // 2] the sums are 2 and 7.
                                    for ((i, num) in quizModel!!.questions[questionIndex].numbers.withIndex()) {
                                        if (i % 2 == 0) {
                                            firstNumAnswer += num
                                        } else {
                                            secondNumAnswer += num
                                        }
                                    }
                                    // ut_correct needs both answers to match. Any mismatch is
                                    // spoken, naming which answer was wrong, and tagged
                                    // ut_incorrect, so the question stays open for retry.
                                    if (doubleAnswers[0] == firstNumAnswer && doubleAnswers[1] == secondNumAnswer) {
                                        textToSpeech!!.speak(
                                            "The answers " + doubleAnswers[0] + " and " + doubleAnswers[1] + " are correct",
                                            TextToSpeech.QUEUE_ADD,
                                            null,
                                            "ut_correct"
                                        )
                                    } else {
                                        val msg = if (doubleAnswers[0] != firstNumAnswer && doubleAnswers[1] == secondNumAnswer) {
                                            "The answer " + doubleAnswers[0] + " is incorrect " + doubleAnswers[1] + " is correct"
                                        } else if (doubleAnswers[0] == firstNumAnswer && doubleAnswers[1] != secondNumAnswer) {
                                            "The answer " + doubleAnswers[0] + " correct " + doubleAnswers[1] + " is incorrect"
                                        } else {
                                            "The answers " + doubleAnswers[0] + " and " + doubleAnswers[1] + " are incorrect"
                                        }
                                        textToSpeech!!.speak(
                                            msg,
                                            TextToSpeech.QUEUE_ADD,
                                            null,
                                            "ut_incorrect"
                                        )
                                    }
                                    // Cleared so the next question's first answer is again stored
                                    // at index 0.
                                    doubleAnswers.clear()
                                }
                            }
                        } else {
                            // A single answer is checked against the question's correctAnswer, the
                            // same way as spoken answers.
                            if (typedAnswer == quizModel!!.questions[questionIndex].correctAnswer) {
                                textToSpeech!!.speak(
                                    "The answer $typedAnswer" + " is correct",
                                    TextToSpeech.QUEUE_ADD,
                                    null,
                                    "ut_correct"
                                )
                            } else {
                                textToSpeech!!.speak(
                                    "The answer $typedAnswer" + " is incorrect",
                                    TextToSpeech.QUEUE_ADD,
                                    null,
                                    "ut_incorrect"
                                )
                            }
                        }
                    } else {
                        Toast.makeText(
                            appContext,
                            getString(R.string.message_no_input),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            })

        // Backspace and cancel use the small listener classes below.
        view.findViewById<ImageButton>(R.id.back_btn).setOnClickListener(
            BackspaceClickListener(typedTv)
        )
        view.findViewById<Button>(R.id.cancel_btn).setOnClickListener(
            DismissClickListener(padDialog)
        )
        padDialog.setView(view)
        padDialog.window!!.attributes.windowAnimations =
            R.style.CustomAnimations_slide
        padDialog.show()
    }

    /**
     * Calls the callable function genQns with six named arguments and a 30-second timeout, then
     * maps its result to a String with StringResultMapper.
     */
    private fun fetchQuestions(
        orgId: String?,
        levelId: String,
        activityId: String,
        packageName: String?,
        productId: String?,
        token: String?
    ): Task<String> {
        // Arguments for the callable function
        val data = hashMapOf(
            "org_id" to orgId,
            "level_id" to levelId,
            "act_id" to activityId,
            "packageName" to packageName,
            "productId" to productId,
            "token" to token
        )

        return functions
            .getHttpsCallable("genQns")
            .withTimeout(30, TimeUnit.SECONDS)
            .call(data)
            .continueWith(StringResultMapper)

    }

    /**
     * Turns the callable result into its data cast to String. If the call failed, reading
     * task.result throws, so the mapped task fails as well.
     */
    private object StringResultMapper :
        Continuation<HttpsCallableResult, String> {
        override fun then(task: Task<HttpsCallableResult>): String {
            val response = task.result
            return response?.data as String
        }
    }

    /**
     * Deletes the last typed character; on an empty field it does nothing.
     */
    private class BackspaceClickListener :
        View.OnClickListener {
        private val typedTv: TextView

        constructor(typedTv: TextView) {
            this.typedTv = typedTv
        }

        override fun onClick(v: View?) {
            val entered: String = typedTv.text.toString()
            if (entered.length > 1) {
                typedTv.text = entered.substring(0, entered.length - 1)
            } else if (entered.length == 1) {
                typedTv.text = ""
            }
        }

    }

    /**
     * Cancel closes the pad without grading, and the question stays open until the pad is opened
     * again.
     */
    private class DismissClickListener :
        View.OnClickListener {
        private val dialog: AlertDialog

        constructor(dialog: AlertDialog) {
            this.dialog = dialog
        }


        override fun onClick(v: View?) {
            dialog.dismiss()
        }

    }
}
