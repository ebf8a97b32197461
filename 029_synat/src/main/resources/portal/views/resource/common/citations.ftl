<#import "/lib.ftl" as l>
<@l.page title="Resource common citations">
<@l.model/>
</@l.page>
