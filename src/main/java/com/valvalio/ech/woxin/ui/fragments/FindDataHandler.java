/*
 * Receives a data request's result and, for a success message (what 2), binds a map of six
 * sections into the FindFragment's views; either way it hides the loading view and completes the
 * pull-to-refresh. bindFindData reads the header title and six section maps by fixed keys, then
 * calls the section binders in a fixed order. Each binder fills its labels, toggles its "more"
 * link, loads images through fragment.loadImage and records entities in fragment.itemMap. Those
 * itemMap entries are keyed by the same view ids that the fragment's click listeners pass to
 * openFindItem and openItemLink. All state lives on the fragment.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.model.FloorEntity2;
import com.valvalio.ech.woxin.ui.widget.LoadingState;
import com.valvalio.ech.woxin.utils.ShareDataUtil;

import java.util.List;
import java.util.Map;

class FindDataHandler extends Handler {


	/**
	 * Owner of every view, itemMap and loadImage used here.
	 */
	final FindFragment fragment;
	
	FindDataHandler(FindFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * obj must be a Map<String, Object>, or the unchecked cast throws ClassCastException. A
	 * missing section key yields a null map, and the matching binder then hides that section's
	 * panel instead of failing.
	 */
	private boolean bindFindData(Object obj) {
		boolean result = false;
		Map<String, Object> mapData = (Map<String, Object>) obj;
		String title = (String) mapData.get("score");
		// 便捷查询
		Map<String, Object> utilityData = (Map<String, Object>) mapData.get("bianjie");
		// 游戏娱乐
		Map<String, Object> enteData = (Map<String, Object>) mapData.get("youxi");
		// 乐活悦享
		Map<String, Object> gridData = (Map<String, Object>) mapData.get("yule");
		Map<String, Object> socialData1 = (Map<String, Object>) mapData.get("jinbi");
		// 精品应用推荐
		Map<String, Object> topData = (Map<String, Object>) mapData.get("app");
		Map<String, Object> socialData2 = (Map<String, Object>) mapData.get("animal");
		fragment.headerText.setText(title);
		
		// The chain stops at the first false. Of these binders only bindUtilitySection can return
		// false, so when the utility list doesn't hold exactly four entries, the five later
		// sections keep what they showed before and the result is false.
		result = bindUtilitySection(utilityData);
		if(result){
			result = bindBannerSection(enteData);
			if(result){
				result = bindGridSection(gridData);
				if(result){
					result = bindSingleFlowSection(socialData1);
					if(result){
						result = bindFourFlowSection(topData);
						if(result){
							result = bindFlowSection(socialData2);
							if(result){
								result = true;
							}
						}
					}					
				}
			}
		}		
			
		return result;
	}

	/**
	 * Binds the last section's label, its "more" link and one image into searchIcon. The list must
	 * hold at least one entry, since get(0) is read without a size check; extra entries are
	 * ignored.
	 */
	private boolean bindFlowSection(Map<String, Object> socialData2) {
		if(socialData2 != null){
			List<FloorEntity2> list = ( List<FloorEntity2>)socialData2.get("findFlows");
		
			fragment.labelText6.setText((String) socialData2.get("name"));
			
			String moreUrlStr = (String) socialData2.get("moreUrl");
			// A "more" link counts only when it is present, not blank after trim, and not the
			// literal text "null"; e.g. " " and "null" both hide the link.
			if (moreUrlStr != null && 
					!"".equals(moreUrlStr.trim()) && 
					!"null".equals(moreUrlStr)) {
				fragment.panelText6.setVisibility(View.VISIBLE);
				fragment.panelIcon6.setVisibility(View.VISIBLE);
			}else{
				fragment.panelText6.setVisibility(View.GONE);
				fragment.panelIcon6.setVisibility(View.GONE);
			}
			// The {url, name} pair is stored even when the link is hidden, so panelText6 gets an
			// itemMap entry whenever this section is bound.
			fragment.itemMap.put(fragment.panelText6.getId(), new String[] { moreUrlStr, (String) socialData2.get("name") });
			
			fragment.itemMap.put(fragment.searchIcon.getId(), list.get(0));
			fragment.loadImage(list.get(0).getImage(), fragment.searchIcon);
			fragment.panelLayout6.setVisibility(View.VISIBLE);
		}else{
			fragment.panelLayout6.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * 精品应用推荐
	 * @param topData
	 */
	private boolean bindFourFlowSection(Map<String, Object> topData) {
		// Fills the four bottom slots from the first four entries in order. Fewer than four
		// entries throws IndexOutOfBoundsException after the earlier slots are already filled;
		// extra entries are ignored.
		if(topData != null){
			List<FloorEntity2> list = (List<FloorEntity2>)topData.get("findFlows");
		
			fragment.labelText5.setText((String) topData.get("name"));
			
			String moreUrlStr = (String) topData.get("moreUrl");
			if (moreUrlStr != null && 
					!"".equals(moreUrlStr.trim()) && 
					!"null".equals(moreUrlStr)) {
				fragment.panelText4.setVisibility(View.VISIBLE);
				fragment.panelIcon4.setVisibility(View.VISIBLE);
			}else{
				fragment.panelText4.setVisibility(View.GONE);
				fragment.panelIcon4.setVisibility(View.GONE);
			}
			fragment.itemMap.put(fragment.panelText4.getId(), new String[] { moreUrlStr, (String) topData.get("name") });
			
			fragment.itemMap.put(fragment.bottomLayout1.getId(), list.get(0));			
			fragment.loadImage(list.get(0).getImage(), fragment.bottomIcon1);
			// Concatenating "" turns a null name into the text "null".
			fragment.bottomText1.setText(list.get(0).getName() + "");
			
			fragment.itemMap.put(fragment.bottomLayout2.getId(), list.get(1));			
			fragment.loadImage(list.get(1).getImage(), fragment.bottomIcon2);
			fragment.bottomText2.setText(list.get(1).getName() + "");
			
			fragment.itemMap.put(fragment.bottomLayout3.getId(), list.get(2));			
			fragment.loadImage(list.get(2).getImage(), fragment.bottomIcon3);
			fragment.bottomText3.setText(list.get(2).getName() + ""); 
			
			fragment.itemMap.put(fragment.bottomLayout4.getId(), list.get(3));			
			fragment.loadImage(list.get(3).getImage(), fragment.bottomIcon4);
			fragment.bottomText4.setText(list.get(3).getName() + "");
			
			fragment.panelLayout5.setVisibility(View.VISIBLE);
		}else{
			fragment.panelLayout5.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * Same shape as bindFlowSection, but writes to labelText4, panelText5, pageLinkIcon and
	 * panelLayout2; it also needs at least one entry.
	 */
	private boolean bindSingleFlowSection(Map<String, Object> socialData) {
		if(socialData != null){
			List<FloorEntity2> list = (List<FloorEntity2>)socialData.get("findFlows");
		
			fragment.labelText4.setText((String) socialData.get("name"));
			
			String moreUrlStr = (String) socialData.get("moreUrl");
			if (moreUrlStr != null && 
					!"".equals(moreUrlStr.trim()) && 
					!"null".equals(moreUrlStr)) {
				fragment.panelText5.setVisibility(View.VISIBLE);
				fragment.panelIcon5.setVisibility(View.VISIBLE);
			}else{
				fragment.panelText5.setVisibility(View.GONE);
				fragment.panelIcon5.setVisibility(View.GONE);
			}
			fragment.itemMap.put(fragment.panelText5.getId(), new String[] { moreUrlStr, (String) socialData.get("name") });
			
			fragment.itemMap.put(fragment.pageLinkIcon.getId(), list.get(0));
			fragment.loadImage(list.get(0).getImage(), fragment.pageLinkIcon);
			fragment.panelLayout2.setVisibility(View.VISIBLE);
		}else{
			fragment.panelLayout2.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * 乐活悦享
	 * @param gridData
	 */
	private boolean bindGridSection(Map<String, Object> gridData) {
		// Mirrors bindFourFlowSection for the card slots: it needs at least four entries and shows
		// panelLayout4.
		if(gridData != null){
			List<FloorEntity2> list = (List<FloorEntity2>)gridData.get("findFlows");
		
			fragment.labelText3.setText((String) gridData.get("name"));
			
			String moreUrlStr = (String) gridData.get("moreUrl");
			if (moreUrlStr != null && 
					!"".equals(moreUrlStr.trim()) && 
					!"null".equals(moreUrlStr)) {
				fragment.panelText3.setVisibility(View.VISIBLE);
				fragment.panelIcon3.setVisibility(View.VISIBLE);
			}else{
				fragment.panelText3.setVisibility(View.GONE);
				fragment.panelIcon3.setVisibility(View.GONE);
			}
			fragment.itemMap.put(fragment.panelText3.getId(), new String[] { moreUrlStr, (String) gridData.get("name") });
			
			fragment.itemMap.put(fragment.cardLayout1.getId(), list.get(0));			
			fragment.loadImage(list.get(0).getImage(), fragment.cardIcon1);
			fragment.cardText1.setText(list.get(0).getName() + "");
			
			fragment.itemMap.put(fragment.cardLayout2.getId(), list.get(1));			
			fragment.loadImage(list.get(1).getImage(), fragment.cardIcon2);
			fragment.cardText2.setText(list.get(1).getName() + "");
			
			fragment.itemMap.put(fragment.cardLayout3.getId(), list.get(2));			
			fragment.loadImage(list.get(2).getImage(), fragment.cardIcon3);
			fragment.cardText3.setText(list.get(2).getName() + "");
			
			fragment.itemMap.put(fragment.cardLayout4.getId(), list.get(3));			
			fragment.loadImage(list.get(3).getImage(), fragment.cardIcon4);
			fragment.cardText4.setText(list.get(3).getName() + "");
			
			fragment.panelLayout4.setVisibility(View.VISIBLE);
		}else{
			fragment.panelLayout4.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * 游戏娱乐
	 * @param enteData
	 */
	private boolean bindBannerSection(Map<String, Object> enteData) {
		// Unlike the other sections, an empty or missing findFlows list hides panelLayout3 instead
		// of failing, but the label and link are set first.
		if(enteData != null){
			List<FloorEntity2> list = (List<FloorEntity2>)enteData.get("findFlows");
			
			fragment.labelText2.setText((String) enteData.get("name"));
			
			String moreUrlStr = (String) enteData.get("moreUrl");
			if (moreUrlStr != null && 
					!"".equals(moreUrlStr.trim()) && 
					!"null".equals(moreUrlStr)) {
				fragment.panelText2.setVisibility(View.VISIBLE);
				fragment.panelIcon2.setVisibility(View.VISIBLE);
			}else{
				fragment.panelText2.setVisibility(View.GONE);
				fragment.panelIcon2.setVisibility(View.GONE);
			}
			fragment.itemMap.put(fragment.panelText2.getId(), new String[] { moreUrlStr, (String) enteData.get("name") });
			
			if (list != null && !list.isEmpty()) {
				// Only the first entity named "banner" goes to the header image. It is removed
				// from the list held in the data map, so the switch below counts and places only
				// the remaining entries. Breaking right after remove keeps the for-each from
				// advancing over a modified list, which would throw
				// ConcurrentModificationException.
				for(FloorEntity2 entity : list){
					if(entity.getName().equals("banner")){
						fragment.loadImage(entity.getImage(), fragment.headerIcon);
						fragment.headerLayout.setVisibility(View.VISIBLE);
						fragment.itemMap.put(fragment.headerIcon.getId(), entity);
						list.remove(entity);
						break;
					}
				}
				// The remaining entries fill itemLayout1 to itemLayout4 in order. Any count
				// outside 1 to 4 binds no slot, yet the panel is still shown. For example, five
				// entries with one banner leave four and hit case 4, while five entries without a
				// banner bind nothing. Slots beyond the count keep their old content.
				switch (list.size()) {
				case 1:
					fragment.itemMap.put(fragment.itemLayout1.getId(), list.get(0));			
					fragment.loadImage(list.get(0).getImage(), fragment.itemIcon1);
					fragment.itemText1.setText(list.get(0).getName() + "");
					break;
				case 2:
					fragment.itemMap.put(fragment.itemLayout1.getId(), list.get(0));			
					fragment.loadImage(list.get(0).getImage(), fragment.itemIcon1);
					fragment.itemText1.setText(list.get(0).getName() + "");
					fragment.itemMap.put(fragment.itemLayout2.getId(), list.get(1));			
					fragment.loadImage(list.get(1).getImage(), fragment.itemIcon2);
					fragment.itemText2.setText(list.get(1).getName() + "");
					break;
				case 3:
					fragment.itemMap.put(fragment.itemLayout1.getId(), list.get(0));			
					fragment.loadImage(list.get(0).getImage(), fragment.itemIcon1);
					fragment.itemText1.setText(list.get(0).getName() + "");
					
					fragment.itemMap.put(fragment.itemLayout2.getId(), list.get(1));			
					fragment.loadImage(list.get(1).getImage(), fragment.itemIcon2);
					fragment.itemText2.setText(list.get(1).getName() + "");
					
					fragment.itemMap.put(fragment.itemLayout3.getId(), list.get(2));			
					fragment.loadImage(list.get(2).getImage(), fragment.itemIcon3);
					fragment.itemText3.setText(list.get(2).getName() + "");
					break;
				case 4:
					fragment.itemMap.put(fragment.itemLayout1.getId(), list.get(0));			
					fragment.loadImage(list.get(0).getImage(), fragment.itemIcon1);
					fragment.itemText1.setText(list.get(0).getName() + "");
					
					fragment.itemMap.put(fragment.itemLayout2.getId(), list.get(1));			
					fragment.loadImage(list.get(1).getImage(), fragment.itemIcon2);
					fragment.itemText2.setText(list.get(1).getName() + "");
					
					fragment.itemMap.put(fragment.itemLayout3.getId(), list.get(2));			
					fragment.loadImage(list.get(2).getImage(), fragment.itemIcon3);
					fragment.itemText3.setText(list.get(2).getName() + "");
					
					fragment.itemMap.put(fragment.itemLayout4.getId(), list.get(3));			
					fragment.loadImage(list.get(3).getImage(), fragment.itemIcon4);
					fragment.itemText4.setText(list.get(3).getName() + "");
					break;
				}
				fragment.panelLayout3.setVisibility(View.VISIBLE);
			} else {
				fragment.panelLayout3.setVisibility(View.GONE);
			}
		}else{
			fragment.panelLayout3.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * 便捷查询数据显示
	 * @param utilityData
	 */
	private boolean bindUtilitySection(Map<String, Object> utilityData) {
		// Returns false unless findFlows holds exactly four entries, and a missing findFlows list
		// throws NullPointerException on size(). The label is set before that check, so it changes
		// even when the data is rejected.
		if(utilityData != null){
			List<FloorEntity2> list = (List<FloorEntity2>) utilityData.get("findFlows");
			
			fragment.labelText1.setText((String) utilityData.get("name"));
			if (list.size() != 4 || list.size() != 4 || list.size() != 4) {
				return false;
			}
			
			String moreUrlStr = (String) utilityData.get("moreUrl");
			if (moreUrlStr != null && 
					!"".equals(moreUrlStr.trim()) && 
					!"null".equals(moreUrlStr)) {
				fragment.panelText1.setVisibility(View.VISIBLE);
				fragment.panelIcon1.setVisibility(View.VISIBLE);
			}else {
				fragment.panelText1.setVisibility(View.GONE);
				fragment.panelIcon1.setVisibility(View.GONE);
			}
			fragment.itemMap.put(fragment.panelText1.getId(), new String[] { moreUrlStr, (String) utilityData.get("name") });
			 // Entities are routed to the four section icons by exact match against four fixed
			 // names. An unmatched name binds nothing, and a repeated name overwrites the earlier
			 // entry, so four entries need not fill all four icons. No images are loaded here.
			 for(FloorEntity2 entity : list){
				 if(entity.getName().equals("电费")){
					 fragment.itemMap.put(fragment.sectionIcon1.getId(), entity);
				 }else if(entity.getName().equals("水费")){
					 fragment.itemMap.put(fragment.sectionIcon2.getId(), entity);
				 }else if(entity.getName().equals("煤气")){
					 fragment.itemMap.put(fragment.sectionIcon3.getId(), entity);
				 }else if(entity.getName().equals("违章查询")){
					 fragment.itemMap.put(fragment.sectionIcon4.getId(), entity);
				 }
			 }
			fragment.panelLayout1.setVisibility(View.VISIBLE);
		}else{
			fragment.panelLayout1.setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	public void handleMessage(Message msg) {
		Context mCtxx=fragment.getActivity();
		if(MainApplication.getInstance().isLoggedIn()){
			String mobile=MainApplication.getInstance().getMobile2();
			ShareDataUtil.putShareData(mCtxx, mobile+"find", String.valueOf(System.currentTimeMillis()));
		}
		// Both outcomes hide the loading view and show the scroll view. The refresh completes with
		// 1 on success and 2 on rejection, and only rejection sets LoadingState.FINISH and shows a
		// toast.
		if (msg.what == 2) {
			if (bindFindData(msg.obj)) {
				fragment.refreshHelper.onRefreshComplete(1, fragment.getLastRefreshTime());
				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.scrollView.setVisibility(View.VISIBLE);
			}
			else {
				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.scrollView.setVisibility(View.VISIBLE);
				fragment.loadingLayout.setLoadingState(LoadingState.FINISH);
				fragment.refreshHelper.onRefreshComplete(2, fragment.getLastRefreshTime());
				fragment.showToast("返回数据有误！");
			}
		}
		else {
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.scrollView.setVisibility(View.VISIBLE);
			fragment.loadingLayout.setLoadingState(LoadingState.FINISH);
			fragment.refreshHelper.onRefreshComplete(2, fragment.getLastRefreshTime());
			if (msg.obj != null && !"".equals((String) msg.obj)) {
				fragment.showToast((String) msg.obj);
			}
		}
	}
}
