/*
 * A plain mutable bean: each field starts null and changes only through its setter, and each
 * getter returns what was last set.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.model;

/** An entry of a list: a drawing (name, link, type) or an app (image, name, link). */
public class DrawingItem {
  private String name;
  private String link;
  private String type;
  private String image;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }
}
