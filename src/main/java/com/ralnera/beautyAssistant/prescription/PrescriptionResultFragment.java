/*
 * Shows a hair or skin prescription result as a picture and a numbered list of product names
 * chosen from the user's answers. The parent fragment supplies the prescription type and the
 * answer array, and Prefs supplies the gender, age, hair type and skin kind. onCreate builds the
 * skin product names from the stored age, and onCreateView inflates the layout and fills the title
 * and results. The results are computed again whenever the fragment is marked visible to the user.
 * Each gender and type has its own nested switch tree, and every leaf makes one setResults call
 * that names a drawable and indices into the matching product array.
 */
package com.ralnera.beautyAssistant.prescription;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnera.beautyAssistant.R;
import com.ralnera.beautyAssistant.utils.Prefs;

public class PrescriptionResultFragment extends Fragment {

	/**
	 * Hair product names, read only through the indices that the hair trees pass to setResults.
	 * Inserting or reordering entries shifts every prescription that refers to later positions.
	 */
	private static final String[] HAIR_PRODUCTS = new String[] {
			"شامپو تقویتی و ضد ریزش مخصوص خانم ها",// 0
			"هیرتونیک",// 1
			"آنتی فریز",// 2
			"ترمیم کننده مو",// 3
			"سرم ضد ریزش",// 4
			"شامپو آووکادو و ویتامین F مخصوص موی خشک",// 5
			"شامپو تثبیت کننده موهای رنگ شده",// 6
			"ترمیم کننده موی رنگ شده",// 7
			"شامپو ضد شوره",// 8
			"لوسیون ضد شوره",// 9
			"شامپو گربپ فروت و چای سبز مخصوص موهای چرب",// 10
			"لوسیون برطرف کننده چربی اضافه مو",// 11
			"شامپو پروتئینه جوانه گندم",// 12
			"شامپو تقویتی و ضد ریزش مخصوص آقایان",// 13
			"هیرتونیک مخصوص آقایان",// 14
			"ژل موی مخصوص آقایان",// 15
			"سرم ضد ریزش مخصوص آقایان"// 16
	};

	private static final String TAG = PrescriptionResultFragment.class
			.getName();

	/**
	 * Skin product names, rebuilt in each onCreate because entries 3 and 5 depend on the stored
	 * age. The field is static, so the instance created last decides the text for all instances.
	 */
	private static String[] SKIN_PRODUCTS;

	/**
	 * Root of the inflated result layout. setResults falls back to getView() while this is still
	 * null.
	 */
	private View mRootView;
	/**
	 * Parent fragment, set in onAttach and cleared in onDetach. It supplies the prescription type
	 * and the answers, so every compute method needs the fragment to be attached.
	 */
	private IPrescriptionFragmentInteractionListener mListener;

	/**
	 * Kept from onCreateView so setResults can inflate rows on later calls, such as those
	 * triggered by visibility changes.
	 */
	private LayoutInflater mInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The age is read before the array is built so the two age-dependent entries can pick
		// their variant. For example, age 41 picks the over-40 text for indices 3 and 5, while age
		// 40 gets the plain text.
		int age = Prefs.getAge(getActivity());
		SKIN_PRODUCTS = new String[] {
				"ژل شستشوی صورت پوست خشک معمولی",// 0
				"ژل آنتی آکنه صورت",// 1
				"کرم روشن کننده صورت",// 2
				(age > 40 ? "کرم ضد چروک بالای 40 سال" : "کرم ضد چروک"),// 3
				"کرم ضد آفتاب",// 4
				(age > 40 ? "کرم محکم کننده بالای 40 سال"
						: "کرم محکم کننده"),// 5
				"مرطوب کننده پوست خشک",// 6
				"کرم ضد لک",// 7
				"ژل شستشوی صورت برای پوست چرب",// 8
				"مرطوب کننده پوست چرب",// 9
				"ژل ضد جوش",// 10
				"کرم ضد لک و روشن کننده صورت",// 11
				"کرم ضد چروک مخصوص آقایان",// 12
				"کرم ضد آفتاب مخصوص آقایان",// 13
				"کرم مرطوب کننده مخصوص آقایان",// 14
				"ژل شستشوی صورت مخصوص آقایان",// 15
				"ژل صورت مخصوص پوست آکنه ای"// 16
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		mRootView = inflater.inflate(R.layout.prescription_result, container,
				false);
		// The title and results are filled right after inflation, so the view is complete when it
		// is returned.
		setTitle();
		computeAndsetResults();
		return mRootView;
	}

	private void setTitle() {
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		// Only HAIR and SKIN set a title. Any other type leaves the layout's default text.
		switch (mListener.getPrescriptionType()) {
		case HAIR:
			title.setText(R.string.hair_prescription_result_title);
			break;
		case SKIN:
			title.setText(R.string.skin_prescription_result_title);
			break;
		default:
			break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Recomputing when the fragment becomes visible picks up answers that changed after the
		// view was created.
		if (isVisibleToUser) {
			computeAndsetResults();
		}
	}

	private void computeAndsetResults() {
		// A gender value of "w" selects the women's trees, and any other value selects the men's
		// trees.
		String sex = Prefs.getGender(getActivity());
		switch (mListener.getPrescriptionType()) {
		case HAIR:
			if (sex.equals("w")) {
				computeAndsetResultsWomenHair();
			} else {
				computeAndsetResultsMenHair();
			}
			break;
		case SKIN:
			if (sex.equals("w")) {
				computeAndsetResultsWomenSkin();
			} else {
				computeAndSetResultsMenSkin();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The first level comes from the stored hair type, and answers[1] and answers[2] form the next
	 * two levels; answers[0] is not read. A combination with no matching case calls nothing, so
	 * the previous image and list stay on screen. Example: hair type 3, then 4, then 2 leads to
	 * hair_men_16 with product 8 alone.
	 */
	private void computeAndsetResultsMenHair() {
		int[] answers = mListener.getAnswers();
		int index1 = Prefs.getHairType(getActivity());
		int index2 = answers[1];
		int index3 = answers[2];

		switch (index1) {
		case 1:
			switch (index2) {
			case 1:
				switch (index3) {
				case 1:
				case 2:
					// The two answers share one result here, and the products appear as rows 1 to
					// 3 in argument order.
					setResults(R.drawable.hair_men_0, 13, 14, 15);
					break;
				case 3:
					setResults(R.drawable.hair_men_2, 13, 14);
					break;
				case 4:
					setResults(R.drawable.hair_men_3, 13, 14, 16);
					break;
				}
				break;
			case 2:
				setResults(R.drawable.hair_men_4, 5, 15);
				break;
			case 4:
				switch (index3) {
				case 1:
				case 2:
				case 3:
					setResults(R.drawable.hair_men_5, 8, 15);
					break;
				case 5:
					setResults(R.drawable.hair_men_8, 8, 9);
					break;
				}
				break;
			}
			break;
		case 2:
			setResults(R.drawable.hair_men_9, 12, 15);
			break;
		case 3:
			switch (index2) {
			case 1:
				switch (index3) {
				case 1:
				case 2:
					setResults(R.drawable.hair_men_10, 13, 14, 15);
					break;
				case 3:
					setResults(R.drawable.hair_men_12, 13, 14);
					break;
				case 4:
					setResults(R.drawable.hair_men_13, 13, 14, 16);
					break;
				}
				break;
			case 2:
				setResults(R.drawable.hair_men_14, 10, 15);
				break;
			case 4:
				switch (index3) {
				case 1:
				case 3:
					setResults(R.drawable.hair_men_15, 8, 15);
					break;
				case 2:
					setResults(R.drawable.hair_men_16, 8);
					break;
				case 5:
					setResults(R.drawable.hair_men_18, 8, 9);
					break;
				}
				break;
			case 5:
				setResults(R.drawable.hair_men_19, 10, 11);
				break;
			}

			break;
		}
	}

	/**
	 * Same shape as the men's hair tree, but it uses the women's products. Hair type 2 handles
	 * only second answers 2 and 3. Example: hair type 1, then 3, then 2 leads to hair_women_6 with
	 * products 6 and 7.
	 */
	private void computeAndsetResultsWomenHair() {
		int[] answers = mListener.getAnswers();
		int index1 = Prefs.getHairType(getActivity());
		int index2 = answers[1];
		int index3 = answers[2];
		switch (index1) {
		case 1:
			switch (index2) {
			case 1:
				switch (index3) {
				case 1:
					setResults(R.drawable.hair_women_0, 0, 1, 2);
					break;
				case 2:
					setResults(R.drawable.hair_women_1, 0, 1, 3);
					break;
				case 3:
					setResults(R.drawable.hair_women_2, 0, 1);
					break;
				case 4:
					setResults(R.drawable.hair_women_3, 0, 1, 4);
					break;
				}
				break;
			case 2:
				setResults(R.drawable.hair_women_4, 5, 2);
				break;
			case 3:
				switch (index3) {
				case 1:
				case 3:
					setResults(R.drawable.hair_women_5, 6, 2);
					break;
				case 2:
					setResults(R.drawable.hair_women_6, 6, 7);
					break;
				}
				break;
			case 4:
				switch (index3) {
				case 1:
				case 3:
					setResults(R.drawable.hair_women_8, 8, 2);
					break;
				case 2:
					setResults(R.drawable.hair_women_9, 8, 3);
					break;
				case 5:
					setResults(R.drawable.hair_women_11, 8, 9);
					break;
				}
				break;
			}
			break;
		case 2:
			switch (index2) {
			case 2:
				setResults(R.drawable.hair_women_12, 12, 2);
				break;
			case 3:
				switch (index3) {
				case 1:
				case 3:
					setResults(R.drawable.hair_women_5, 6, 2);
					break;
				case 2:
					setResults(R.drawable.hair_women_6, 6, 7);
					break;
				}
				break;

			}
			break;
		case 3:
			switch (index2) {
			case 1:
				switch (index3) {
				case 1:
					setResults(R.drawable.hair_women_13, 0, 1, 2);
					break;
				case 2:
					setResults(R.drawable.hair_women_14, 0, 1, 3);
					break;
				case 3:
					setResults(R.drawable.hair_women_15, 0, 1);
					break;
				case 4:
					setResults(R.drawable.hair_women_16, 0, 1, 4);
					break;
				}
				break;
			case 2:
				setResults(R.drawable.hair_women_17, 10, 2);
				break;
			case 3:
				switch (index3) {
				case 1:
				case 3:
					setResults(R.drawable.hair_women_18, 6, 2);
					break;
				case 2:
					setResults(R.drawable.hair_women_18, 6, 7);
					break;
				}
				break;
			case 4:
				switch (index3) {
				case 1:
				case 3:
					setResults(R.drawable.hair_women_21, 8, 2);
					break;
				case 2:
					setResults(R.drawable.hair_women_22, 8, 3);
					break;
				case 5:
					setResults(R.drawable.hair_women_24, 8, 9);
					break;
				}
				break;
			case 5:
				setResults(R.drawable.hair_women_25, 10, 11);
				break;
			}
			break;
		}

	}

	/**
	 * getSkinTypeIndex maps the stored skin kind to 1 to 4, and answers[1] to answers[3] form the
	 * next levels. Kind 1 has its own branch that starts with product 0, and kinds 2 to 4 share a
	 * branch that starts with product 15. Example: kind 4, then 2, 4, 3 leads to skin_men_30 with
	 * products 15, 14, 13.
	 */
	private void computeAndSetResultsMenSkin() {
		int[] answers = mListener.getAnswers();
		String skinType = Prefs.getSkindKind(getActivity());
		int index1 = getSkinTypeIndex(skinType);
		int index2 = answers[1];
		int index3 = answers[2];
		int index4 = answers[3];

		switch (index1) {
		case 1:
			switch (index2) {
			case 1:
				switch (index3) {
				case 1:
				case 2:
				case 3:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_men_0, 0, 10, 11, 12);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_men_2, 0, 11, 12, 13);
						break;
					}
					break;
				case 4:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_men_4, 0, 10, 11, 13);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_men_6, 0, 11, 14, 13);
						break;
					}
					break;
				}
				break;
			case 2:
			case 3:
			case 4:
				switch (index3) {
				case 1:
				case 2:
				case 3:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_men_8, 0, 10, 14, 12);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_men_10, 0, 14, 12, 13);
						break;
					}
					break;
				case 4:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_men_12, 0, 10, 14, 13);
						break;
					case 3:
						setResults(R.drawable.skin_men_14, 0, 14, 13);
						break;
					case 4:
						setResults(R.drawable.skin_men_15, 0, 14, 11);
						break;
					}
					break;
				}
				break;
			}
			break;
		case 2:
		case 3:
		case 4:
			switch (index2) {
			case 1:
				switch (index3) {
				case 1:
				case 2:
				case 3:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_men_16, 15, 16, 11, 12);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_men_18, 15, 11, 12, 13);
						break;
					}
					break;
				case 4:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_men_20, 15, 16, 11, 13);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_men_22, 15, 11, 13);
						break;
					}
					break;
				}
				break;
			case 2:
			case 3:
			case 4:
				switch (index3) {
				case 1:
				case 2:
				case 3:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_men_24, 15, 16, 14, 12);
						break;
					case 3:
						setResults(R.drawable.skin_men_26, 15, 14, 12, 13);
						break;
					case 4:
						setResults(R.drawable.skin_men_27, 15, 14, 12, 13);
						break;
					}
					break;
				case 4:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_men_28, 15, 16, 14, 13);
						break;
					case 3:
						setResults(R.drawable.skin_men_30, 15, 14, 13);
						break;
					case 4:
						setResults(R.drawable.skin_men_31, 15, 14, 11, 13);
						break;
					}
					break;
				}
				break;
			}
			break;
		}
	}

	/**
	 * Kinds 1 to 3 share a branch that starts with product 0, and kind 4 starts with product 8 and
	 * uses 9 where the others use 6. Example: kind 2, then 1, 4, 3 leads to skin_women_6 with
	 * products 0, 2, 5, 4.
	 */
	private void computeAndsetResultsWomenSkin() {
		int[] answers = mListener.getAnswers();
		String skinType = Prefs.getSkindKind(getActivity());
		int index1 = getSkinTypeIndex(skinType);
		int index2 = answers[1];
		int index3 = answers[2];
		int index4 = answers[3];

		switch (index1) {
		case 1:
		case 2:
		case 3:
			switch (index2) {
			case 1:
				switch (index3) {
				case 1:
				case 2:
				case 3:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_women_0, 0, 1, 2, 3);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_women_2, 0, 2, 3, 4);
						break;
					}
					break;
				case 4:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_women_4, 0, 1, 2, 5);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_women_6, 0, 2, 5, 4);
						break;
					}
					break;
				}
				break;
			case 2:
			case 3:
			case 4:
				switch (index3) {
				case 1:
				case 2:
				case 3:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_women_8, 0, 1, 6, 3);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_women_10, 0, 6, 3, 4);
						break;
					}
					break;
				case 4:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_women_12, 0, 1, 6, 5);
						break;
					case 3:
						setResults(R.drawable.skin_women_14, 0, 6, 5, 4);
						break;
					case 4:
						setResults(R.drawable.skin_women_15, 0, 6, 5, 7);
						break;
					}
					break;
				}
				break;
			}
			break;
		case 4:
			switch (index2) {
			case 1:
				switch (index3) {
				case 1:
				case 2:
				case 3:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_women_16, 8, 1, 2, 3);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_women_18, 8, 2, 3, 4);
						break;
					}
					break;
				case 4:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_women_20, 8, 1, 2, 5);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_women_22, 8, 2, 5, 4);
						break;
					}
					break;
				}
				break;
			case 2:
			case 3:
			case 4:
				switch (index3) {
				case 1:
				case 2:
				case 3:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_women_24, 8, 1, 9, 3);
						break;
					case 3:
					case 4:
						setResults(R.drawable.skin_women_26, 8, 9, 3, 4);
						break;
					}
					break;
				case 4:
					switch (index4) {
					case 1:
					case 2:
						setResults(R.drawable.skin_women_28, 8, 1, 9, 5);
						break;
					case 3:
						setResults(R.drawable.skin_women_30, 8, 9, 5, 4);
						break;
					case 4:
						setResults(R.drawable.skin_women_31, 8, 9, 5, 7);
						break;
					}
					break;
				}
				break;
			}
			break;
		}

	}

	/**
	 * The strings must match exactly, and the four accepted values map to 1 to 4 in the order they
	 * are tested. Null or any other string returns 0, which no case in either skin tree handles,
	 * so the display is left unchanged.
	 */
	private int getSkinTypeIndex(String skindType) {

		int skinTypeIndex = 0;
		if (skindType == null) {
			return skinTypeIndex;
		} else if (skindType.equals("خشک")) {
			skinTypeIndex = 1;
		} else if (skindType.equals("معمولی")) {
			skinTypeIndex = 2;
		} else if (skindType.equals("مختلط")) {
			skinTypeIndex = 3;
		} else if (skindType.equals("چرب")) {
			skinTypeIndex = 4;
		}
		return skinTypeIndex;
	}

	/**
	 * Replaces the image and the product list. Each index picks from the array for the current
	 * prescription type, and the rows are numbered from 1 in argument order. Each row is followed
	 * by a divider bar, so setResults(img, 8, 9) adds two rows numbered 1 and 2 and four children
	 * in total.
	 */
	private void setResults(int imageId, int... productsIndex) {
		String[] products = getProducts();
		// When this runs outside onCreateView, the field may still be null, so the fragment's
		// current view is used instead. If there is no view either, nothing changes.
		if (mRootView == null) {
			mRootView = getView();
		}
		if (mRootView != null) {
			ImageView imageView = (ImageView) mRootView
					.findViewById(R.id.image);
			imageView.setImageResource(imageId);
			ViewGroup viewGroup = (ViewGroup) mRootView
					.findViewById(R.id.results);
			// Clearing first stops repeated calls from appending to the earlier results.
			viewGroup.removeAllViews();
			for (int i = 0; i < productsIndex.length; i++) {
				View row = mInflater.inflate(R.layout.prescription_result_row,
						viewGroup, false);
				TextView index = (TextView) row.findViewById(R.id.index);
				index.setText("" + (i + 1));
				TextView text = (TextView) row.findViewById(R.id.text);
				text.setText(products[productsIndex[i]]);
				viewGroup.addView(row);
				viewGroup.addView(mInflater.inflate(R.layout.horizontal_bar,
						viewGroup, false));
			}
			mRootView.requestLayout();
		}
	}

	/**
	 * Picks the product array that matches the prescription type. Any other type returns null.
	 */
	private String[] getProducts() {
		String[] products = null;
		switch (mListener.getPrescriptionType()) {
		case HAIR:
			products = HAIR_PRODUCTS;
			break;
		case SKIN:
			products = SKIN_PRODUCTS;
			break;
		default:
			break;
		}
		return products;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is the parent fragment, not the activity, so this fragment must be nested
		// inside one that implements the interface. If it is not, the rethrown exception names the
		// parent.
		try {
			mListener = (IPrescriptionFragmentInteractionListener) getParentFragment();
		} catch (ClassCastException e) {
			throw new ClassCastException(getParentFragment().toString()
					+ " must implement IPrescriptionFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that no parent reference is kept after detach.
		mListener = null;
	}
}
