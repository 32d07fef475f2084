package com.melvitix.theholybible.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvitix.theholybible.IdResources;
import com.melvitix.theholybible.R;
import com.melvitix.theholybible.StringResources;
import com.melvitix.theholybible.adapter.ReadingCursorAdapter;
import com.melvitix.theholybible.database.BibleDatabase;
import com.melvitix.theholybible.database.BibleUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;

/**
 * A fragment that shows a bible chapter with observable scrolling.
 */

public class ChapterFragment extends c.d.a.BaseFragment {

    public ChapterFragment() {}

    private int book, chapter;

    // Content view
    private View contentView;

    // Adapters
    private ReadingCursorAdapter adapter;

    // Views
    private ObservableListView listView;

    // Runnables
    private Runnable delayedShow = new Runnable() {

        @Override
        public void run() {
            setContentShown(true);

        }
    };

    // Handlers
    private Handler handler;

    /**
     * Returns a new instance of this fragment.
     */

    public static ChapterFragment newInstance(int book, int chapter) {
        ChapterFragment fragment = new ChapterFragment();

        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads back into book and chapter.
        bundle.putInt("currentBook", book);
        bundle.putInt("currentChapter", chapter);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Initializes the list of verses.
     */

    private void setupList() {

        final BibleDatabase db = new BibleDatabase(getActivity());
        db.openDatabase();

        adapter = new ReadingCursorAdapter(this, db.getChapterVerses(book, chapter));

        listView.setAdapter(adapter);

        db.close();

        // The handler is created only here, reached from onActivityCreated. onDestroyView
        // dereferences it, so onDestroyView relies on onActivityCreated having run first.
        handler = new Handler();
        // This uses a fixed 300 ms delay, while the other screens post with the activity's
        // animation duration.
        handler.postDelayed(delayedShow, 300L);
    }

    /**
     * Initializes the header to the verse list.
     */

    private void setupHeader() {

        setContentView(contentView);

        listView = (ObservableListView) contentView.findViewById(IdResources.scroll);

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_reading, listView, false);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.dummy_footer_reading, listView, false);

        TextView tvTitle = (TextView)header.findViewById(IdResources.tv_verse);
        TextView tvChapter = (TextView)footer.findViewById(IdResources.bottom_chapter);

        ImageButton btnPrevious = (ImageButton)footer.findViewById(IdResources.back);
        ImageButton btnNext = (ImageButton)footer.findViewById(IdResources.next);

        // Navigate to previous chapter
        if (book == 1 && chapter == 1)
            btnPrevious.setVisibility(View.INVISIBLE);
        else {
            // showChapter takes a zero-based chapter index while chapter is one-based. From
            // chapter 5 this passes 3, which is chapter 4. From chapter 1 of book 4 it passes book
            // 3 and that book's count minus one, its last chapter. Book 1, chapter 1 gets no
            // listener at all.
            btnPrevious.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (chapter >= 2)
                        ((ChapterNavigator)getParentFragment()).showChapter(book, chapter - 2);
                    else if (book >= 2)
                        ((ChapterNavigator)getParentFragment()).showChapter(book - 1,
                                BibleUtils.getChapterCount(getActivity(), book - 1) - 1);
                }
            });
        }

        // Book 66, chapter 22 is treated as the very end, so the next button is hidden there and
        // gets no listener.
        if (book == 66 && chapter == 22)
            btnNext.setVisibility(View.INVISIBLE);
        else {
            // Navigate to next chapter
            btnNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The one-based chapter passed as a zero-based index is the following chapter,
                    // so from chapter 5 index 5 is chapter 6. Past the navigator's count for this
                    // book it goes to index 0 of the next book. The book > 65 guard stops it from
                    // going past book 66.
                    if (chapter < ((ChapterNavigator)getParentFragment()).getPageCount()) {
                        ((ChapterNavigator)getParentFragment()).showChapter(book, chapter);
                    } else { // new book
                        if (book > 65)
                            return;
                        ((ChapterNavigator)getParentFragment()).showChapter(book + 1, 0);
                    }
                }
            });

        }

        tvTitle.setText(getString(StringResources.Chapter) + " " + chapter);
        // Shows the chapter against the navigator's count for this book, for example "Chapter
        // 3/50".
        tvChapter.setText(getString(StringResources.Chapter) + " " + chapter + "/" + ((ChapterNavigator)getParentFragment()).getPageCount());
        tvTitle.setTextColor(BibleUtils.getThemeColor(getActivity(), BibleUtils.getThemeIndex(book), 3));

        // Header and footer are added here, before setupList sets the adapter, because older
        // ListView versions reject addHeaderView after setAdapter.
        listView.addHeaderView(header);
        listView.addFooterView(footer);

    }

    /**
     * Remove any pending runnables from the handler.
     */

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(delayedShow);
        super.onDestroyView();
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
        // Inflation uses a context themed for the book, so book must already be set when this
        // runs.
        LayoutInflater createInflater = inflater.cloneInContext(BibleUtils.getThemeWrapper(getActivity(), book));
        // Only the progress layout is returned, so contentView is kept in the field for
        // setupHeader to find its views.
        contentView = createInflater.inflate(R.layout.childfragment_reading, container, false);

        return createInflater.inflate(R.layout.progress_fragment_chapter, container, false);
    }

    /**
     * Bind the views and initialize the ListView.
     * @param savedInstanceState the saved bundle.
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupHeader must run first because it binds listView and adds the header and footer that
        // setupList then builds on.
        setupHeader();
        setupList();
    }

    /**
     * Read the book and chapter from the fragment's arguments.
     * @param savedInstanceState the saved bundle;
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        book = getArguments().getInt("currentBook");
        chapter = getArguments().getInt("currentChapter");
    }

    public void refreshData() {
        BibleDatabase db = new BibleDatabase(getActivity());
        db.openDatabase();
        // This needs setupList to have run, since adapter stays null until then. The same book and
        // chapter are queried again.
        adapter.changeCursor(db.getChapterVerses(book, chapter));
        adapter.notifyDataSetChanged();
        db.close();
    }
}
