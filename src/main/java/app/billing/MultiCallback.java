/*
 * Shared callback whose behaviour depends on the target it wraps and on kind. It answers purchase
 * queries for BillingManager, forwards success results to a FirebaseLoginCallback, sends transport
 * requests with a TransportConfig, and updates survey question fragments when their selection
 * changes. Each method casts target to the one type it needs, so each method may only be called on
 * a callback built with that type of target. In updateItems, kind picks the fragment type: 1
 * carousel, 2 categorized, 3 choice, 4 text, and any other value list.
 */
package app.billing;

import android.util.Log;
import android.view.View;

import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;
import com.a2t.a2tlib.tools.DisplayUtils;
import com.bumptech.glide.CountryDetector;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.encoders.EncodingException;

import auth.FirebaseLoginCallback;

import common.SpotlightListener;

import app.survey.questions.AnswerAdapter2;
import app.survey.questions.ChoiceQuestionFragment;
import app.survey.questions.ImagesCarouselQuestion;
import app.survey.questions.ListQuestionFragment;
import app.survey.questions.CategorizedQuestionFragment;
import app.survey.questions.TextQuestionFragment;

import billing.BillingParams;
import billing.QueryListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.EventListener;

import timber.log.Timber;

import transport.BackendResponse;
import transport.TransportConfig;

import protocol.Payload;
import protocol.ResponseParser;

public final class MultiCallback implements QueryListener, EventListener.Factory, OnSuccessListener {
    /**
     * Chooses the fragment type in updateItems; BillingManager creates its callback with 0.
     */
    public final int kind;
    public final Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Target must be a BillingManager. On success, all configured products are passed, so any
     * product missing from the purchases is reset to unpurchased; on failure, only a log line is
     * written and no state changes.
     */
    @Override
    public void onPurchasesQueried(BillingParams billingResult, List purchases) {
        BillingManager mgr = (BillingManager) this.target;
        final int responseCode = billingResult.responseCode;
        if (responseCode != 0) {
            Timber.e("Problem getting subscriptions: %s", billingResult.debugMessage);
        } else {
            mgr.processPurchases(purchases, mgr.products);
        }
    }

    /**
     * Returns null for every call, so no call events are observed here.
     */
    @Override
    public EventListener create(Call call) {
        return null;
    }

    /**
     * Target must be a FirebaseLoginCallback; the success result is passed to it unchanged.
     */
    @Override
    public void onSuccess(Object o) {
        FirebaseLoginCallback cb = (FirebaseLoginCallback) this.target;
        cb.invoke(o);
    }

    /**
     * POSTs the request's payload as gzip-compressed JSON to request.url and maps the outcome to a
     * BackendResponse of status, redirect URL and wait time. Failures while opening the connection
     * or writing become 500 or 400 responses; an IOException from reading the status or body is
     * thrown to the caller.
     */
    public BackendResponse sendRequest(SpotlightListener request) throws IOException {
        TransportConfig config = (TransportConfig) this.target;
        URL url = (URL) request.url;
        String TAG = CountryDetector.I("CctTransportBackend");
        // Level 4 is Log.INFO, so the URL is logged only when info logging is enabled for this
        // tag.
        if (Log.isLoggable(TAG, 4)) {
            Log.i(TAG, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(config.readTimeoutMs);
        connection.setDoOutput(true);
        // Redirects are not followed here; a 301, 302 or 307 is returned below with its Location
        // URL.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        // The key header is sent only when the request carries one.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }

        // The payload is written gzip-compressed into the request body.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream output = new GZIPOutputStream(outputStream)) {
            // Closing the gzip stream at the end of this block writes its trailer, so the body is
            // complete before the status is read.
            config.encoder.encode((Payload) request.payload, new BufferedWriter(new OutputStreamWriter(output)));
        } catch (ConnectException | UnknownHostException e) {
            // ConnectException and UnknownHostException are caught before the broader IOException,
            // so failing to reach the host reports 500, and any other write or encoding failure
            // reports 400.
            CountryDetector.D(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new BackendResponse(500, null, 0L);
        } catch (EncodingException | IOException e) {
            CountryDetector.D(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new BackendResponse(400, null, 0L);
        }

        // Reading the status sends the request; an IOException here is not caught.
        int responseCode = connection.getResponseCode();
        String TAG2 = CountryDetector.I("CctTransportBackend");
        if (Log.isLoggable(TAG2, 4)) {
            Log.i(TAG2, String.format("Status Code: %d", responseCode));
        }

        CountryDetector.y("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        CountryDetector.y("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // A status of 301, 302 or 307 skips to the redirect return; any other status except 200
        // returns with no URL and zero wait. Example: 503 gives BackendResponse(503, null, 0).
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new BackendResponse(responseCode, null, 0L);
            }
            // The body is decompressed only when the Content-Encoding header is exactly gzip;
            // otherwise it is read as is.
            try (InputStream inputStream = connection.getInputStream();
                 InputStream input = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream)
                         : inputStream) {
                // Only the wait time is taken from the parsed body.
                long waitMillis = ResponseParser.parse(new BufferedReader(new InputStreamReader(input))).waitMillis;
                return new BackendResponse(responseCode, null, waitMillis);
            }
        }
        // The redirect's Location header becomes the response URL.
        String location = connection.getHeaderField("Location");
        return new BackendResponse(responseCode, new URL(location), 0L);
    }

    /** The allergen and carousel pages' picks, handed on as a selection. */
    public void onSelectionChanged(ArrayList items) {
        updateItems(items);
    }

    /**
     * Stores the selection on the fragment and updates its buttons. With no selection, a passable
     * question hides next and shows pass, while a non-passable one only disables next. With a
     * selection, pass is hidden and next is shown and enabled. Example: kind 3 with an empty list,
     * on a question where getCanPass() is false, leaves next visible but disabled.
     */
    public void updateItems(ArrayList items) {
        NutritionalAnswer answer;
        switch(this.kind) {
            case 1:
                ImagesCarouselQuestion fragment1 = (ImagesCarouselQuestion)this.target;
                fragment1.answers = items;
                if (items.isEmpty()) {
                    if (fragment1.question.getCanPass()) {
                        fragment1.nextButton.setVisibility(View.INVISIBLE);
                        fragment1.passButton.setVisibility(View.VISIBLE);
                    } else {
                        fragment1.nextButton.setEnabled(false);
                    }
                } else {
                    fragment1.passButton.setVisibility(View.INVISIBLE);
                    fragment1.nextButton.setVisibility(View.VISIBLE);
                    fragment1.nextButton.setEnabled(true);
                }
                break;
            case 2:
                CategorizedQuestionFragment fragment2 = (CategorizedQuestionFragment)this.target;
                fragment2.selectedAnswers = items;
                if (items.isEmpty()) {
                    if (fragment2.question.getCanPass()) {
                        fragment2.primaryButton.setVisibility(View.INVISIBLE);
                        fragment2.secondaryButton.setVisibility(View.VISIBLE);
                    } else {
                        fragment2.primaryButton.setEnabled(false);
                    }
                } else {
                    fragment2.secondaryButton.setVisibility(View.INVISIBLE);
                    fragment2.primaryButton.setVisibility(View.VISIBLE);
                    fragment2.primaryButton.setEnabled(true);
                }
                break;
            case 3:
                ChoiceQuestionFragment fragment3 = (ChoiceQuestionFragment)this.target;
                fragment3.selectedAnswers = items;
                if (items.isEmpty()) {
                    if (fragment3.question.getCanPass()) {
                        fragment3.nextButton.setVisibility(View.INVISIBLE);
                        fragment3.passButton.setVisibility(View.VISIBLE);
                    } else {
                        fragment3.nextButton.setEnabled(false);
                    }
                } else {
                    fragment3.passButton.setVisibility(View.INVISIBLE);
                    fragment3.nextButton.setVisibility(View.VISIBLE);
                    fragment3.nextButton.setEnabled(true);
                }
                break;
            case 4:
                TextQuestionFragment fragment4 = (TextQuestionFragment)this.target;
                List<NutritionalAnswer> answers = fragment4.answers;
                fragment4.selectedAnswers = items;
                // The text question also marks its own answer list before updating its buttons.
                Iterator itemIterator = items.iterator();

                // Mark every answer matching a selected item's key as selected.
                while(itemIterator.hasNext()) {
                    // For each selected item, only the first answer with the same key is marked;
                    // later answers with that key stay as they are.
                    NutritionalAnswer it = (NutritionalAnswer)itemIterator.next();
                    String answerKey = it.getAnswerKey();
                    Iterator answerIterator = answers.iterator();

                    while(true) {
                        if (answerIterator.hasNext()) {
                            answer = (NutritionalAnswer)answerIterator.next();
                            if (!answer.getAnswerKey().equals(answerKey)) {
                                continue;
                            }
                        } else {
                            answer = null;
                        }

                        answer.setSelected(true);
                        break;
                    }
                }

                // selectedAnswers is the list just stored, so this tests the same emptiness as the
                // other kinds.
                if (fragment4.selectedAnswers.isEmpty()) {
                    if (fragment4.question.getCanPass()) {
                        fragment4.nextButton.setVisibility(View.INVISIBLE);
                        fragment4.passButton.setVisibility(View.VISIBLE);
                    } else {
                        fragment4.nextButton.setEnabled(false);
                    }
                } else {
                    fragment4.passButton.setVisibility(View.INVISIBLE);
                    fragment4.nextButton.setVisibility(View.VISIBLE);
                    fragment4.nextButton.setEnabled(true);
                }

                // When the input still holds text, the keyboard is hidden, focus is cleared, and
                // the adapter is given the marked answer list and told to redraw.
                if (!fragment4.inputField.getText().toString().isEmpty()) {
                    DisplayUtils.hideKeyboard(fragment4.getActivity());
                    fragment4.inputField.clearFocus();
                    AnswerAdapter2 adapter = fragment4.adapter;

                    adapter.answers = answers;
                    adapter.notifyAnswersChanged();
                    fragment4.inputField.setText("");
                }

                // The input is cleared whether or not it held text.
                fragment4.inputField.setText("");
                break;
            // Any kind other than 1 to 4 treats target as a ListQuestionFragment.
            default:
                ListQuestionFragment fragment5 = (ListQuestionFragment)this.target;
                fragment5.selectedAnswers = items;
                if (items.isEmpty()) {
                    if (fragment5.question.getCanPass()) {
                        fragment5.nextButton.setVisibility(View.INVISIBLE);
                        fragment5.passButton.setVisibility(View.VISIBLE);
                    } else {
                        fragment5.nextButton.setEnabled(false);
                    }
                } else {
                    fragment5.passButton.setVisibility(View.INVISIBLE);
                    fragment5.nextButton.setVisibility(View.VISIBLE);
                    fragment5.nextButton.setEnabled(true);
                }
        }

    }
}
