/*
 * Plain data record for one block of a custom screen, holding layout, styling and content fields
 * for each orientation and sorted for display by its portrait stack order.
 */
package com.lanreno.universal.template.models.raw;

import java.util.List;

public class Block implements Comparable<Block> {
	public String _id;
	public Double updated;
	public Double description_size;
	public String ad;
	public String ad_url;
	public String ad_item;
	public CustomScreen customScreen;
	public String url;
	public Double border_width;
	public Double title_size;
	public String image_portrait;
	public String image_landscape;
	public Double corner_radius;
	public String list_style;
	public String border_color;
	public String block_description;
	public String style;
	public boolean upcomingOnly;
	public String text_color;
	public boolean show_description;
	public String color;
	public String label_position;
	public Integer order;
	public Double landscape_stack_order;
	public Double portrait_stack_order;
	public String portrait_margin;
	public String landscape_margin;
	public Double portrait_x, portrait_y, portrait_width, portrait_height,
			landscape_x, landscape_y, landscape_width, landscape_height,
			landscape_order;
	public String title;
	public List<String> categories;

	/**
	 * Orders by portrait_stack_order, breaking ties (including both null) by title. A null
	 * portrait_stack_order sorts first.
	 */
	@Override
	public int compareTo(Block another) {
		// Equal orders, or both null, fall back to title, so two blocks at 2.0 titled "A" and "B"
		// put A first.
		if (portrait_stack_order == null ? another.portrait_stack_order == null
				: portrait_stack_order.equals(another.portrait_stack_order)) {
			return title.compareTo(another.title);
		} else if (portrait_stack_order == null || another.portrait_stack_order == null) {
			return portrait_stack_order == null ? -1 : 1;
		} else {
			// E.g. 1.5 against 3.0 returns a negative value, placing this block first.
			return Double.compare(portrait_stack_order, another.portrait_stack_order);
		}
	}
}
