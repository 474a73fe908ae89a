// Loaded in the head of a note's body: keeps the note's images within the page width.
document.addEventListener('DOMContentLoaded', function () {
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++) {
        imgs[i].style.maxWidth = '100%';
    }
});
