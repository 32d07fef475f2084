package com.melvitix.theholybible.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.activities.Activity_Main;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.melvitix.theholybible.database.BookDialogs;

/**
 * A fragment that shows a single verse card.
 */

public class VerseFragment extends c.d.a.BaseFragment {

    private int verseId, book, chapter, verse, bookmarkColor;
    private String bookName, verseText, bookmarkNote;

    // Content view
    private View contentView;

    // Containers
    private LinearLayout header;

    // Views
    private TextView titleText, subtitleText, contentText;
    private ImageButton shareButton, copyButton, bookmarkButton, menuButton;
    private ImageView image;

    // Runnables
    private Runnable displayTask = new Runnable() {

        @Override
        public void run() {
            // After the views are filled the activity's animation duration is reset to 0, so later
            // posts that read it wait no time.
            populateViews();
            ((Activity_Main) getActivity()).setAnimDuration(0);
        }
    };

    // Handlers
    private Handler handler;

    /**
     * Returns a new instance of this fragment.
     */

    public static VerseFragment newInstance(int verseId) {
        VerseFragment fragment = new VerseFragment();
        Bundle bundle = new Bundle();
        // onCreate reads this back as verseId, and a value of 0 makes loadVerse use the default
        // verse.
        bundle.putInt("currentVerse", verseId);
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Bind the views to their IDs.
     */

    private void bindViews() {
        setContentView(contentView);
        header = (LinearLayout)contentView.findViewById(IdResources.header);
        image = (ImageView)contentView.findViewById(IdResources.image);
        titleText = (TextView)contentView.findViewById(IdResources.tv_header_title);
        subtitleText = (TextView)contentView.findViewById(IdResources.tv_header_subtitle);
        contentText = (TextView)contentView.findViewById(IdResources.verse_content);
        menuButton = (ImageButton)contentView.findViewById(IdResources.menu);
        bookmarkButton = (ImageButton)contentView.findViewById(IdResources.btn_bookmark);
        copyButton = (ImageButton)contentView.findViewById(IdResources.btn_copy);
        shareButton = (ImageButton)contentView.findViewById(IdResources.btn_share);
    }

    /**
     * Fill the views with data.
     */

    private void populateViews() {

        header.setBackgroundColor(BibleUtils.getThemeColor(getActivity(), BibleUtils.getThemeIndex(book), 3));

        // Bind the title
        titleText.setText(bookName);

        // Bind the subtitle
        subtitleText.setText(getString(StringResources.Chapter) + " " + chapter
                + ", " + getString(StringResources.Verse) + " " + verse);

        // Bind the content
        contentText.setText("\"" + verseText + "\"");

        // The resource name is built from the loaded book number, so book 3 looks up
        // drawable/book3 in this app's package.
        int drawableResourceId = this.getActivity().getResources().getIdentifier("drawable/book" + book,
                null, getActivity().getPackageName());

        RequestCreator requestCreator = Picasso.with(getActivity())
                .load(drawableResourceId);
        // The same dimension is used for both width and height.
        requestCreator.resize(getResources().getDimensionPixelSize(R.dimen.image_size_verse_explorer),
                getResources().getDimensionPixelSize(R.dimen.image_size_verse_explorer));
        requestCreator.centerCrop();
        requestCreator.into(image);

        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BibleUtils.openChapter(getActivity(), book, chapter);
            }
        });

        // Set the share button callback.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BibleUtils.shareVerse(getActivity(),
                        ((Activity_Main) getActivity()).isProVersion(), book, chapter, verse);
            }
        });

        // Set the copy button callback.
        copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BibleUtils.copyVerse(getActivity(), book, chapter, verse, verseText);
            }
        });

        // Set the bookmark button callback
        bookmarkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BookDialogs.showBookmarkDialog(getActivity(), verseId,
                        book, chapter, verse, VerseFragment.this);
            }
        });

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BibleUtils.openChapter(getActivity(), book, chapter);
            }
        });

        // The icon comes from the loaded bookmarkColor and bookmarkNote, and refresh() applies it
        // again after reloading.
        bookmarkButton.setImageResource(BibleUtils.getBookmarkIcon(bookmarkColor, bookmarkNote));

        // Show the fragment contents
        setContentShown(true);
    }

    @Override
    public void onDestroyView() {
        // Unlike ChapterFragment, super.onDestroyView() runs before the callbacks are removed. handler is only
        // assigned in onActivityCreated.
        super.onDestroyView();
        // Remove any pending runnables from the handler.
        handler.removeCallbacks(displayTask);
    }

    /**
     * Inflate the contents and progress fragments.
     * @param inflater the inflater.
     * @param container the container.
     * @param savedInstanceState the saved bundle.
     * @return the progress view.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The verse is loaded first, so the theme below comes from its book.
        loadVerse();
        LayoutInflater createInflater = inflater.cloneInContext(BibleUtils.getThemeWrapper(getActivity(), book));
        contentView = createInflater.inflate(R.layout.childfragment_verse, container, false);

        return createInflater.inflate(R.layout.progress_fragment_main, container, false);
    }

    /**
     * Bind the views; onCreateView has already called loadVerse.
     * @param savedInstanceState the saved bundle.
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // populateViews reads every loaded field and every bound view, so loadVerse and bindViews
        // must both finish before displayTask is posted.
        bindViews();

        handler = new Handler();
        // The delay follows the activity's animation duration, which displayTask itself then
        // resets to 0.
        handler.postDelayed(displayTask, ((Activity_Main) getActivity()).getAnimDuration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verseId = getArguments().getInt("currentVerse");
    }

    /**
     * Load verse from the database and populate all the fields.
     */

    public void loadVerse() {
        // Load verse from the database
        BibleDatabase db = new BibleDatabase(getActivity());
        db.openDatabase();

        // A verseId of 0 means no verse was given, so the default id is fetched instead.
        if (verseId == 0)
            verseId = BibleUtils.getRandomVerseNumber(getActivity());

        Cursor cursor = db.getVerseWithBook(verseId);

        if (cursor.moveToFirst()) {
            // Columns 0 to 7 must match the order getVerseWithBook selects: id, book name, book,
            // chapter, verse, text, bookmark color, bookmark note. verseId is overwritten from the row.
            verseId = cursor.getInt(0);
            bookName = cursor.getString(1);
            book = cursor.getInt(2);
            chapter = cursor.getInt(3);
            verse = cursor.getInt(4);
            verseText = cursor.getString(5);
            bookmarkColor = cursor.getInt(6);
            bookmarkNote = cursor.getString(7);
        } else {
            // Set default values
            verseId = 0;
            // With no matching row every field is reset, so the views show empty text and chapter
            // and verse 0 instead of values from an earlier load.
            bookName = "";
            book = 0;
            chapter = 0;
            verse = 0;
            verseText = "";
            bookmarkColor = 0;
            bookmarkNote = "";
        }
        cursor.close();

        db.close();
    }

    /**
     * Refresh the verse.
     */

    public void refresh() {
        loadVerse();
        // Only the bookmark icon is updated here, while title, subtitle, text and image keep what
        // populateViews set. bookmarkButton is bound in onActivityCreated, so this needs that to have run.
        bookmarkButton.setImageResource(BibleUtils.getBookmarkIcon(bookmarkColor, bookmarkNote));
    }
}
